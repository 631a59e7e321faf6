package com.jalnedex;

class TimeSource {

    /** The current time in milliseconds. */
    public static long now() {
        // Wall-clock time, which jumps when the user or network changes the clock.
        return System.currentTimeMillis();
    }
}
