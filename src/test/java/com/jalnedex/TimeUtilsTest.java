/*
 * Tests TimeUtils' unit conversions, parsers and duration formatting, and CacheKeys.joinKey, on
 * the plain JVM without Robolectric.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void convertsAndParsesDurations() throws Exception {
        // 90 seconds are 90,000 ms, and 5 minutes are 300,000 ms.
        assertEquals(90_000, TimeUtils.secondsToMillis(90));
        assertEquals(300_000, TimeUtils.minutesToMillis(5));
        // Surrounding spaces are trimmed, and null parses as 0.
        assertEquals(5000, TimeUtils.parseDuration(" 5000 "));
        assertEquals(0, TimeUtils.parseDuration(null));
        assertEquals(-5, TimeUtils.parseUnitValue(" -5 "));
        // The word constants are fields of TimeUtils; the test only expects 3, 9 and 0 back from
        // them.
        assertEquals(3, TimeUtils.parseUnitValue(TimeUtils.threeWord));
        assertEquals(9, TimeUtils.parseUnitValue(TimeUtils.nineWord));
        assertEquals(0, TimeUtils.parseUnitValue(TimeUtils.zeroWordOther));
    }

    @Test(expected = Exception.class)
    public void parseUnitValueThrowsOnTextThatIsNoNumber() throws Exception {
        TimeUtils.parseUnitValue("soon");
    }

    @Test
    public void formatDurationAddsTheDaysFieldOnlyWhenNonzero() {
        // 90,061,001 ms are one day, one hour, one minute, one second and one millisecond;
        // 3,661,001 ms are the same without the day.
        String withDays = TimeUtils.formatDuration(90_061_001);
        String withoutDays = TimeUtils.formatDuration(3_661_001);
        assertTrue(withDays.startsWith("90061001"));
        assertTrue(withoutDays.startsWith("3661001"));
        // The text after the raw number is expected to be longer when a days field appears.
        assertTrue(withDays.length() - "90061001".length() > withoutDays.length() - "3661001".length());
    }

    @Test
    public void joinKeyJoinsWithHyphens() {
        // The number is joined by its text, giving a-3-b.
        assertEquals("a-3-b", CacheKeys.joinKey("a", 3, "b"));
    }
}
