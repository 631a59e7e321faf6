package com.jalnedex;

/**
 * Typed access to the logging and cache settings.
 */
class ConfigStore {

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(String.valueOf(AppSettings.get("debug", false)));
    }

    /** Milliseconds that ReportTask takes off the current time. */
    public static long getCacheDuration() {
        // An absent key gives 0, so nothing is taken off; non-numeric text throws
        // NumberFormatException.
        return Long.parseLong(String.valueOf(AppSettings.get("cacheDuration", 0)));
    }
}
