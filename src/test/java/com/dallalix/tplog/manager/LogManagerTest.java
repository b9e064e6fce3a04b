/*
 * Uses the LogManager singleton directly. An init with saveDays 0 and one warning save are
 * followed by the cleanup that save starts, after which yesterday is gone and today remains. A
 * second init with only a path redirects later saves to a new root.
 */
package com.dallalix.tplog.manager;

import static com.dallalix.tplog.manager.LogFiles.awaitCleanup;
import static com.dallalix.tplog.manager.LogFiles.awaitText;
import static com.dallalix.tplog.manager.LogFiles.dayName;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LogManager called directly. Surefire gives this class a JVM of its own, so the
 * first saveLog here starts the old-day cleanup.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sharedInstanceSavesAndKeepsAtLeastToday() throws Exception {
		LogManager manager = LogManager.getInstance();
		assertSame(manager, LogManager.getInstance());

		File root = tmp.newFolder("logs");
		File yesterday = new File(root, dayName(-1));
		yesterday.mkdir();
		// saveDays 0 is raised to 1: today stays, yesterday goes.
		manager.init(root.getPath(), 0, 0, 0);
		// Level 2 is a warning, so it goes to warning.log with the letter W; level 1 in the later
		// save is an error.
		manager.saveLog("Net", "lost", 2);
		assertTrue(awaitText(new File(root, dayName(0) + "/warning.log"), "lost").endsWith(" W/Net:lost\n"));
		// Waiting here keeps the checks from racing the deleting thread.
		awaitCleanup();
		assertFalse(yesterday.exists());
		assertTrue(new File(root, dayName(0)).isDirectory());

		File other = tmp.newFolder("other");
		manager.init(other.getPath());
		manager.saveLog("Net", "back", 1);
		awaitText(new File(other, dayName(0) + "/error.log"), " E/Net:back\n");
	}
}
