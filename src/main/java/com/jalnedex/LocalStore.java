package com.jalnedex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's key/value store, one preferences file of the given context.
 */
class LocalStore {

    private final SharedPreferences preferences;

    private LocalStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static LocalStore of(Context context) {
        // Every instance opens the same private file, so a value written through one is read by
        // any other.
        return new LocalStore(context.getSharedPreferences("com.jalnedex", Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background; reads see the new value at once.
        preferences.edit().putLong(key, value).apply();
    }

    public boolean isClockCorrectionEnabled() {
        return Boolean.parseBoolean(String.valueOf(AppSettings.get("clockCorrection", false)));
    }

    /** The time that ReportTask stores under its key, 0 when none is stored. */
    public long getLastSyncTime() {
        // This key must match the one ReportTask writes under.
        return getLong("IimVlhZTI5dExuUmhjR052Y21VdWMyUnJMbWx1YzNSaGJHd3VkR2x0WlE9PQ", 0);
    }
}
