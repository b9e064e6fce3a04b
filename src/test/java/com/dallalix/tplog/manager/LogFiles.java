/*
 * Gives tests the local-time folder name for a day offset, plus two waits on the store's
 * background threads: one polls a file for text, the other joins LogManager's nested thread
 * classes.
 */
package com.dallalix.tplog.manager;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Test helper: waits for what the background threads of the log store do.
 */
public class LogFiles {

	/** The yyyyMMdd folder name of the day that lies offset days from today. */
	public static String dayName(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Polls, for at most ten seconds, until the file holds the text; returns the file's content. */
	public static String awaitText(File file, String text) throws IOException, InterruptedException {
		// 200 tries of 50 ms make the ten-second limit.
		for (int i = 0; i < 200; i++) {
			if (file.isFile()) {
				String content = new String(Files.readAllBytes(file.toPath()));
				if (content.contains(text)) {
					return content;
				}
			}
			Thread.sleep(50);
		}
		fail(file + " never held " + text);
		return null;
	}

	/** Waits for the old-day cleanup threads that LogManager has started. */
	public static void awaitCleanup() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads match when their class is nested in LogManager, as an anonymous Thread
			// subclass is. A plain Thread running a Runnable is not matched. Each join gives up
			// after ten seconds.
			if (t.getClass().getName().startsWith(LogManager.class.getName() + "$")) {
				t.join(10000);
			}
		}
	}
}
