/*
 * Produces a wall-clock time in milliseconds that tries to stay stable when the device clock, time
 * zone or boot changes. It keeps a small state in LocalStore: the wall-clock time of boot, the raw
 * time zone offset, the boot-relative time of the last call, and the gap between system and
 * corrected time. correctedTimeMillis reads that state and hands it to computeCorrectedTime, which
 * compares it with the live clocks, picks a case, and writes the state back. Each call both reads
 * and updates the stored values, so the result depends on the calls made before it.
 */
package com.jalnedex;

import android.content.Context;
import android.os.SystemClock;

import com.jalnedex.virtualdadsimulator.Runable;

import java.util.TimeZone;

public class ClockSync {
	
	// preference keys for the stored clock state
	private static final String keyElapsedBase = StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 87, 50, 70, 87, 69, 49, 77, 106, 108, 48, 87, 68, 78, 83, 99, 71, 74, 88, 86, 110, 112, 108, 86, 122, 86, 113, 87, 68, 74, 83, 99, 70, 112, 116, 87, 84, 48, 61}) }));
	private static final String keyTimezoneOffset = StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 87, 51, 100, 88, 99, 50, 77, 106, 108, 48, 87, 68, 78, 83, 99, 71, 74, 88, 86, 110, 112, 108, 86, 122, 86, 113, 87, 68, 73, 53, 98, 86, 112, 117, 84, 109, 120, 107, 81, 84, 48, 57}) }));
	private static final String keyLastBoot = StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 87, 122, 100, 87, 99, 121, 77, 106, 108, 48, 87, 68, 78, 83, 99, 71, 74, 88, 86, 110, 112, 108, 86, 122, 86, 113, 87, 68, 74, 87, 99, 49, 108, 89, 81, 110, 112, 97, 85, 84, 48, 57}) }));
	private static final String keyStoredOffset = StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 87, 52, 78, 88, 77, 51, 77, 106, 108, 48, 87, 68, 78, 83, 99, 71, 74, 88, 86, 110, 112, 108, 86, 122, 86, 113, 87, 68, 73, 120, 97, 71, 78, 116, 90, 72, 66, 105, 90, 122, 48, 57}) }));

	/**
	 * Assigned only in the reboot branch, from the stored offset; otherwise it keeps its last
	 * value for the life of the process, starting at 0.
	 */
	private static long storedOffset = 0;
	
	/**
	 * Falls back to the raw system clock when no context is available, because the stored state
	 * cannot be reached without one.
	 */
	public static long correctedTimeMillis(Context a_oContext) {
		long correctedTime = 0;
		if (a_oContext == null) {
			//context is null go with System.currentTimeMillis() 
			return System.currentTimeMillis();
		} else {
			// A stored value of -1, which is also the default for an absent key, is treated as
			// "not recorded yet" by computeCorrectedTime.
			long s_lElapsedBase = LocalStore.of(a_oContext).getLong(keyElapsedBase,-1);
			Runable.pull("a");
			long s_lTimezoneOffset = LocalStore.of(a_oContext).getLong(keyTimezoneOffset,-1);
			long s_lLastBoot = LocalStore.of(a_oContext).getLong(keyLastBoot,-1);
			correctedTime = computeCorrectedTime(a_oContext, s_lElapsedBase, s_lTimezoneOffset, s_lLastBoot);
		}
		return correctedTime;
	}
	
	private static long computeCorrectedTime(Context a_oContext,long s_lElapsedBase,long s_lTimezoneOffset,long s_lLastBoot){
		long correctedTime = 0;
		long currentTime = System.currentTimeMillis();
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Wall-clock time at which the device booted, for example 1,000,000 minus 400,000 elapsed
		// gives 600,000; it shifts only if the wall clock is changed or the device reboots.
		long elapsedBase = currentTime - elapsedRealtime;
		TimeZone z = TimeZone.getDefault();
		long timezoneOffset = z.getRawOffset();
		
		// Overwritten before branching, so the branches below compare against the previous call's
		// value passed in as s_lLastBoot, not this one.
		LocalStore.of(a_oContext).putLong(keyLastBoot,elapsedRealtime);
		Runable.pull("a");

		if(s_lElapsedBase == -1 || s_lTimezoneOffset == -1) {
            //first run
            LocalStore.of(a_oContext).putLong(keyElapsedBase,elapsedBase);
            LocalStore.of(a_oContext).putLong(keyTimezoneOffset,timezoneOffset);
            correctedTime = currentTime;
        } else if(s_lLastBoot != -1) {
        	// a previous boot time is stored, check whether the device rebooted since
        	if(s_lLastBoot > elapsedRealtime){
        		//device has been rebooted since last check boot != last system boot
        		storedOffset = LocalStore.of(a_oContext).getLong(keyStoredOffset,-1);
        		// Reapplies the last recorded gap, for example 1,000,000 minus a stored offset of
        		// 5,000 gives 995,000, and the boot base is shifted by the same gap.
        		correctedTime = currentTime - storedOffset;
                long newBase = elapsedBase - storedOffset;
                LocalStore.of(a_oContext).putLong(keyElapsedBase,newBase);
                LocalStore.of(a_oContext).putLong(keyTimezoneOffset,timezoneOffset);
                // Returns before the stored offset is rewritten at the end of the method, so the
                // gap recorded before the reboot stays in place.
                return correctedTime;
        	} else {
        		//check for time changes made after boot
        		if(elapsedBase != s_lElapsedBase) {
        			// storedOffset cancels out here: the result equals elapsedRealtime plus the
        			// stored base, for example a stored base of 600,000 and 450,000 elapsed give
        			// 1,050,000, no matter how the wall clock was moved.
        			long nativeDiff = elapsedBase - storedOffset - s_lElapsedBase;
        			correctedTime = currentTime - storedOffset - nativeDiff;
        		} else {
        			//no time change
        			correctedTime = currentTime;
        		}
        		
        		// The stored offset is not updated in this branch, so a zone change, for example
        		// from 0 to +3,600,000, is subtracted on every later call until a reboot or a
        		// first run stores the new offset.
        		if(timezoneOffset != s_lTimezoneOffset){
        			long nativeTZDiff = timezoneOffset - s_lTimezoneOffset;
        			correctedTime = correctedTime - nativeTZDiff;
        		}
			}
		} else {
			//no previous boot time stored
			LocalStore.of(a_oContext).putLong(keyElapsedBase,elapsedBase);
			LocalStore.of(a_oContext).putLong(keyTimezoneOffset,timezoneOffset);
			correctedTime = currentTime;
		}
		
		// Records how far the corrected time is from the system time, for example 0 when nothing
		// changed; the reboot branch reads this value back.
		long newStoredOffset = currentTime - correctedTime;
        LocalStore.of(a_oContext).putLong(keyStoredOffset,newStoredOffset);
        
		return correctedTime;
	}
	
}
