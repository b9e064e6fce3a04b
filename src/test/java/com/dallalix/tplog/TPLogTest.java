/*
 * Drives TPLog under Robolectric and reads logcat back from ShadowLog. setUp turns logcat on,
 * opens both levels fully and clears the shadow log, so each test sees only its own entries.
 * logs() flattens each entry to "priority tag message" for list comparison. The last test replaces
 * the native bridge with a shadow that records what it receives.
 */
package com.dallalix.tplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * Init, logcat output with its level filter, caller tags and exceptions,
 * and what OldTPLog hands to the native library.
 */
@RunWith(RobolectricTestRunner.class)
public class TPLogTest {

	@Before
	public void setUp() {
		TPLog.setAndroidLogEnable(true);
		TPLog.setLvl(TPLog.LOG_LVL_REPEAT, TPLog.LOG_LVL_REPEAT);
		ShadowLog.clear();
	}

	private static List<String> logs() {
		List<String> result = new ArrayList<String>();
		for (LogItem item : ShadowLog.getLogs()) {
			result.add(item.type + " " + item.tag + " " + item.msg);
		}
		return result;
	}

	private static void printAllLevels() {
		TPLog.printError("App", "e");
		TPLog.printWarning("App", "w");
		TPLog.printKeyStatus("App", "k");
		TPLog.printDetail("App", "d");
		TPLog.printRepeat("App", "r");
	}

	@Test
	public void initSetsModuleAndPrintLevel() {
		// The module given to init becomes LOG_DEF_MODULE_INDEX, and the ERROR print level lets
		// only the error through.
		assertEquals(TPLog.LOG_ERR_NO_ERR,
				TPLog.init(RuntimeEnvironment.getApplication(), null, (short) 7, TPLog.LOG_LVL_ERROR, TPLog.LOG_LVL_ERROR, false));
		assertEquals(7, TPLog.LOG_DEF_MODULE_INDEX);
		printAllLevels();
		assertEquals(List.of(Log.ERROR + " App e"), logs());

		// The init form without a module keeps the module set just before it.
		TPLog.setModule((short) 9);
		assertEquals(TPLog.LOG_ERR_NO_ERR,
				TPLog.init(RuntimeEnvironment.getApplication(), "cfg", TPLog.LOG_LVL_WARNING, TPLog.LOG_LVL_WARNING, false));
		assertEquals(9, TPLog.LOG_DEF_MODULE_INDEX);
		ShadowLog.clear();
		printAllLevels();
		assertEquals(List.of(Log.ERROR + " App e", Log.WARN + " App w"), logs());
	}

	@Test
	public void eachLevelGoesToItsLogcatPriority() {
		printAllLevels();
		// Key status maps to DEBUG, detail to VERBOSE and repeat to INFO, so logcat priority does
		// not follow the library's level order.
		assertEquals(List.of(Log.ERROR + " App e", Log.WARN + " App w", Log.DEBUG + " App k",
				Log.VERBOSE + " App d", Log.INFO + " App r"), logs());
	}

	@Test
	public void levelFilterPassesAtOrBelowPrintLevel() {
		// Library order runs error, warning, key status, detail, repeat, so KEYSTATUS cuts the
		// last two.
		TPLog.setLvl(TPLog.LOG_LVL_KEYSTATUS, TPLog.LOG_LVL_KEYSTATUS);
		printAllLevels();
		assertEquals(List.of(Log.ERROR + " App e", Log.WARN + " App w", Log.DEBUG + " App k"), logs());

		ShadowLog.clear();
		TPLog.setLvl(TPLog.LOG_LVL_NONE, TPLog.LOG_LVL_NONE);
		printAllLevels();
		assertTrue(logs().isEmpty());
	}

	@Test
	public void logcatSwitchedOffPrintsNothing() {
		TPLog.setAndroidLogEnable(false);
		printAllLevels();
		assertTrue(logs().isEmpty());
	}

	@Test
	public void oneArgumentFormsTagWithCallerFile() {
		// The one-argument forms take the tag from the calling frame's source file, here this
		// test's file.
		TPLog.printError("e");
		TPLog.printWarning("w");
		TPLog.printKeyStatus("k");
		TPLog.printDetail("d");
		TPLog.printRepeat("r");
		assertEquals(List.of(Log.ERROR + " TPLogTest.java e", Log.WARN + " TPLogTest.java w",
				Log.DEBUG + " TPLogTest.java k", Log.VERBOSE + " TPLogTest.java d",
				Log.INFO + " TPLogTest.java r"), logs());
	}

	@Test
	public void exceptionIsOneErrorWithItsFrames() {
		Exception e = new IllegalStateException("boom");
		e.setStackTrace(new StackTraceElement[] {
				new StackTraceElement("a.B", "run", "B.java", 12),
				new StackTraceElement("c.D", "go", "D.java", 3) });
		// The whole trace is one logcat entry: the exception's toString, then one "at" line per
		// frame, joined by newlines.
		TPLog.printError(e);
		// A null exception logs nothing, so only one entry is expected.
		TPLog.printError((Exception) null);
		assertEquals(List.of(Log.ERROR + " TPLogTest.java java.lang.IllegalStateException: boom"
				+ "\nat a.B.run(B.java:12)\nat c.D.go(D.java:3)"), logs());
	}

	/** Takes the place of the native library that an app would load, and keeps what it is sent. */
	@Implements(KdvLogJni.class)
	public static class ShadowKdvLogJni {
		/**
		 * Collects every message passed to LogPrint, in call order. It is static and never
		 * cleared.
		 */
		static final List<String> printed = new ArrayList<String>();

		@Implementation
		protected static short LogInit(String configFilePath) {
			return 0;
		}

		@Implementation
		protected static void logsetlvl(byte printlvl, byte filelvl) {
		}

		@Implementation
		protected static void LogPrint(byte bylevel, short wmodule, String szmsg) {
			printed.add(szmsg);
		}
	}

	/**
	 * Robolectric shadows only instrumented classes, so KdvLogJni is listed to let ShadowKdvLogJni
	 * replace its native methods.
	 */
	@Test
	@Config(instrumentedPackages = "com.dallalix.tplog.KdvLogJni", shadows = ShadowKdvLogJni.class)
	public void oldTPLogSendsLongTraceToNativeInPiecesOfAtMost500Bytes() {
		OldTPLog.init(RuntimeEnvironment.getApplication(), null, TPLog.LOG_LVL_REPEAT, TPLog.LOG_LVL_REPEAT, false);
		OldTPLog.printError(new IllegalStateException("\u00e9t\u00e9"));
		String logcat = ShadowLog.getLogs().get(0).msg;
		// The trace must exceed 500 bytes so a split is needed. Joined, the pieces must equal the
		// logcat text exactly, so nothing is lost or repeated at the cuts.
		assertTrue(logcat.getBytes(StandardCharsets.UTF_8).length > 500);
		assertEquals(logcat, String.join("", ShadowKdvLogJni.printed));
		for (String piece : ShadowKdvLogJni.printed) {
			// Pieces are measured in UTF-8 bytes, not characters.
			assertTrue(piece.getBytes(StandardCharsets.UTF_8).length <= 500);
		}
	}
}
