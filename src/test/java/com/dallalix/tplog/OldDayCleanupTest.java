/*
 * Creates day folders on both sides of today next to non-day names, then saves one error with a
 * three-day span. After the cleanup threads finish, it compares the names left in the root.
 */
package com.dallalix.tplog;

import static com.dallalix.tplog.manager.LogFiles.awaitCleanup;
import static com.dallalix.tplog.manager.LogFiles.dayName;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first saved message of a process deletes the day folders that lie too far
 * from today. Surefire gives this class a JVM of its own, so its message is the first.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDayCleanupTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firstSaveDeletesFarDaysBothWays() throws Exception {
		File root = tmp.getRoot();
		for (int offset : new int[] { -3, -2, 2, 5 }) {
			new File(root, dayName(offset)).mkdir();
		}
		// The file inside the oldest folder shows that a folder is deleted with its contents, not
		// only when empty.
		new File(root, dayName(-3) + "/error.log").createNewFile();
		new File(root, "store").mkdir();
		new File(root, "notes.txt").createNewFile();

		TPLog.setLocalSaveLogParams(root.getPath(), 3, TPLog.LOG_LVL_REPEAT);
		TPLog.printError("Clean", "first");
		awaitCleanup();

		Set<String> left = new TreeSet<String>(Arrays.asList(root.list()));
		// With saveDays 3, offsets -3 and 5 lie three or more days away and go, while -2 and 2
		// stay. Today's folder appears because the saved message created it, and "store" and
		// "notes.txt" are untouched.
		assertEquals(new TreeSet<String>(Arrays.asList(dayName(-2), dayName(0), dayName(2), "store", "notes.txt")), left);
	}
}
