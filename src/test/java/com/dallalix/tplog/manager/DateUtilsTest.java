/*
 * Checks daysBetween under a default zone with a clock change, restoring the previous default in
 * finally so other tests keep theirs.
 */
package com.dallalix.tplog.manager;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The day distance that the old-day cleanup rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void daysBetweenCountsWholeDaysAcrossDaylightSaving() {
		TimeZone saved = TimeZone.getDefault();
		// New York moves its clocks forward on 2026-03-08, so that day has 23 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// Local midnights across the change are 47 hours apart, which integer division would
			// make 1. Read as UTC they are 48 hours apart, giving 2.
			assertEquals(2, DateUtils.daysBetween("20260307", "20260309", "yyyyMMdd"));
			assertEquals(-2, DateUtils.daysBetween("20260309", "20260307", "yyyyMMdd"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
