/*
 * Checks the file side of TPLog. Each level's message lands in its own file under today's yyyyMMdd
 * folder, prefixed by a millisecond timestamp and a level letter, and messages above the save
 * level never reach a file. Writing happens on background threads, so every check waits through
 * awaitText instead of reading at once.
 */
package com.dallalix.tplog;

import static com.dallalix.tplog.manager.LogFiles.awaitText;
import static com.dallalix.tplog.manager.LogFiles.dayName;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages saved by level into today's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLogTest {

	/**
	 * String.matches must cover the whole file content, so every line is spelled out with this
	 * timestamp and its trailing space.
	 */
	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} ";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachLevelIsAppendedToItsFile() throws Exception {
		// Both levels at REPEAT, so none of the five levels is filtered before saving.
		TPLog.setLvl(TPLog.LOG_LVL_REPEAT, TPLog.LOG_LVL_REPEAT);
		TPLog.setLocalSaveLogParams(tmp.getRoot().getPath(), 7, TPLog.LOG_LVL_REPEAT);
		TPLog.printError("Net", "lost");
		TPLog.printWarning("Net", "slow");
		TPLog.printKeyStatus("Net", "up");
		TPLog.printDetail("Net", "sent 3");
		TPLog.printRepeat("Net", "tick");
		// A second error shows that error.log is appended to, not rewritten.
		TPLog.printError("Net", "lost again");

		File day = new File(tmp.getRoot(), dayName(0));
		// Waiting for the later message is enough, since the first was written before it.
		assertTrue(awaitText(new File(day, "error.log"), "again")
				.matches(TIME + "E/Net:lost\n" + TIME + "E/Net:lost again\n"));
		assertTrue(awaitText(new File(day, "warning.log"), "slow").matches(TIME + "W/Net:slow\n"));
		assertTrue(awaitText(new File(day, "keystatus.log"), "up").matches(TIME + "K/Net:up\n"));
		assertTrue(awaitText(new File(day, "detall.log"), "sent").matches(TIME + "D/Net:sent 3\n"));
		assertTrue(awaitText(new File(day, "repeat.log"), "tick").matches(TIME + "R/Net:tick\n"));
	}

	@Test
	public void saveLevelFiltersWithLogcatOff() throws Exception {
		TPLog.setAndroidLogEnable(false);
		// The two-argument form saves at the print level of that moment.
		File twoArgs = tmp.newFolder("two");
		TPLog.setLvl(TPLog.LOG_LVL_WARNING, TPLog.LOG_LVL_WARNING);
		TPLog.setLocalSaveLogParams(twoArgs.getPath(), 7);
		// Raising the print level afterwards must not widen the save level fixed by the call
		// above, so key status stays below WARNING and is dropped.
		TPLog.setLvl(TPLog.LOG_LVL_REPEAT, TPLog.LOG_LVL_REPEAT);
		TPLog.printKeyStatus("T", "dropped");
		assertDropped(new File(twoArgs, dayName(0)), "keystatus.log");

		File threeArgs = tmp.newFolder("three");
		// The explicit ERROR save level drops the warning even though the print level is still
		// REPEAT.
		TPLog.setLocalSaveLogParams(threeArgs.getPath(), 7, TPLog.LOG_LVL_ERROR);
		TPLog.printWarning("T", "dropped");
		assertDropped(new File(threeArgs, dayName(0)), "warning.log");
	}

	/**
	 * Saves two errors, the second after the first was written: then the message dropped before
	 * them would have been written too.
	 */
	private static void assertDropped(File day, String droppedFile) throws Exception {
		for (String msg : new String[] { "kept", "after" }) {
			TPLog.printError("T", msg);
			awaitText(new File(day, "error.log"), msg);
		}
		assertFalse(new File(day, droppedFile).exists());
	}
}
