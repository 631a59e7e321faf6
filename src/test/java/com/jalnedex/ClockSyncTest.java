/*
 * Tests ClockSync.correctedTimeMillis under Robolectric, reading the preference keys it uses from
 * ClockSync's private fields through TestFields. It expects the plain system time with a null
 * context and on a first run, and a stored offset taken off after a reboot. Each test runs with
 * UTC as the default zone and puts the earlier zone back afterwards, so a zone set in one test
 * cannot carry into the next.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;

    @Before
    public void useUtc() {
        // The zone is saved before the switch so that restoreZone can put back whatever zone the
        // JVM had.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the value of ClockSync's private String field of that name, so the test uses the
     * same store keys without writing their text out.
     */
    private static String key(String name) throws Exception {
        return TestFields.read(ClockSync.class, name);
    }

    /**
     * Both bounds are inclusive, and the failure message shows all three numbers.
     */
    private static void assertBetween(long low, long value, long high) {
        assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
    }

    @Test
    public void nullContextGivesTheSystemTime() {
        long before = System.currentTimeMillis();
        // Two readings of the system clock taken around the call bound the result, so no fixed
        // expected value is needed.
        assertBetween(before, ClockSync.correctedTimeMillis(null), System.currentTimeMillis());
    }

    @Test
    public void firstRunGivesTheSystemTimeAndStoresTheState() throws Exception {
        long before = System.currentTimeMillis();
        assertBetween(before, ClockSync.correctedTimeMillis(context), System.currentTimeMillis());
        LocalStore store = LocalStore.of(context);
        // The stored base is expected to be wall time minus elapsed realtime at the call: wall
        // time 1,000,000 with 40,000 elapsed gives 960,000.
        assertBetween(before - SystemClock.elapsedRealtime(), store.getLong(key("keyElapsedBase"), -1),
                System.currentTimeMillis() - SystemClock.elapsedRealtime());
        // An exact match relies on elapsedRealtime not moving between the call and this read under
        // Robolectric's clock.
        assertEquals(SystemClock.elapsedRealtime(), store.getLong(key("keyLastBoot"), -1));
    }

    @Test
    public void daylightSavingTimeDoesNotShiftTheEpochTime() {
        TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        // Berlin's and Sydney's summers fall in opposite halves of the year, so either choice
        // gives a zone that is in daylight saving time now.
        TimeZone.setDefault(berlin.inDaylightTime(new Date()) ? berlin : TimeZone.getTimeZone("Australia/Sydney"));
        long before = System.currentTimeMillis();
        // Epoch milliseconds do not depend on the zone, so the same bounds as in the UTC test
        // still apply.
        assertBetween(before, ClockSync.correctedTimeMillis(context), System.currentTimeMillis());
    }

    @Test
    public void afterARebootTheStoredOffsetIsTakenOff() throws Exception {
        // The first call seeds the stored state that the next lines then overwrite.
        ClockSync.correctedTimeMillis(context);
        LocalStore store = LocalStore.of(context);
        // A last-boot value 60 seconds beyond the current elapsed time cannot belong to this boot,
        // because elapsed time only grows, so the next call is expected to treat it as a reboot.
        store.putLong(key("keyLastBoot"), SystemClock.elapsedRealtime() + 60_000);
        store.putLong(key("keyStoredOffset"), 5_000);

        long before = System.currentTimeMillis();
        long corrected = ClockSync.correctedTimeMillis(context);
        long after = System.currentTimeMillis();
        // The offset is expected to come off the system time: a call at 1,000,000 with an offset
        // of 5,000 gives 995,000.
        assertBetween(before - 5_000, corrected, after - 5_000);
        // The base is expected to be rebuilt with the offset included, at wall time minus elapsed
        // time minus 5,000.
        assertBetween(before - SystemClock.elapsedRealtime() - 5_000, store.getLong(key("keyElapsedBase"), -1),
                after - SystemClock.elapsedRealtime() - 5_000);
    }
}
