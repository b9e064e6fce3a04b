/*
 * Initializes TPLog with key status as print level, then logs messages at several levels, one
 * without a tag, and a caught exception. It prints what Robolectric's ShadowLog received, then the
 * lines of each level file once the writer has produced them.
 */
package com.dallalix.tplog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.dallalix.tplog.manager.LogFiles;

/**
 * The library's example, as an app calls it; Robolectric plays the app. Run it with
 * mvn -B -q test -Dtest=TPLogExample
 */
@RunWith(RobolectricTestRunner.class)
public class TPLogExample {

	@Test
	public void run() throws Exception {
		File logDir = Files.createTempDirectory("tplog").toFile();
		TPLog.init(RuntimeEnvironment.getApplication(), null, (short) 1, TPLog.LOG_LVL_KEYSTATUS,
				TPLog.LOG_LVL_KEYSTATUS, false);
		// The two-argument form saves at the current print level, key status, so the detail
		// message reaches neither logcat nor a file.
		TPLog.setLocalSaveLogParams(logDir.getPath(), 7);
		ShadowLog.clear();

		TPLog.printKeyStatus("Net", "connected");
		TPLog.printWarning("Net", "slow answer");
		TPLog.printDetail("Net", "filtered: above the print level");
		TPLog.printError("no tag given: the caller's file names it");
		try {
			Integer.parseInt("x");
		} catch (NumberFormatException e) {
			TPLog.printError(e);
		}

		System.out.println("--- logcat ---");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// ShadowLog types are Android's priorities 2 (VERBOSE) to 6 (ERROR), so subtracting 2
			// indexes the letter. Only the first line of a multi-line message is shown.
			System.out.println("VDIWE".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg.split("\n")[0]);
		}
		System.out.println("--- files in " + logDir + " ---");
		File day = new File(logDir, LogFiles.dayName(0));
		// Each file is awaited on a word it must hold before it is read, since writing happens in
		// the background.
		LogFiles.awaitText(new File(day, "error.log"), "NumberFormatException");
		LogFiles.awaitText(new File(day, "warning.log"), "slow");
		LogFiles.awaitText(new File(day, "keystatus.log"), "connected");
		for (String name : new String[] { "error.log", "warning.log", "keystatus.log" }) {
			for (String line : Files.readAllLines(new File(day, name).toPath())) {
				// Of a stack trace, only the example's own frame is shown.
				if (!line.startsWith("at ") || line.contains("TPLogExample")) {
					System.out.println(day.getName() + "/" + name + ": " + line);
				}
			}
		}
	}
}
