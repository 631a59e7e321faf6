package com.jalnedex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The library's settings, read once from settings.properties beside this class.
 */
class AppSettings {

    static final Properties values = new Properties();

    static {
        // A missing file makes in null, so load throws and the class never initialises; an
        // IOException is rethrown unchecked to the same end.
        try (InputStream in = AppSettings.class.getResourceAsStream("settings.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the value in the file, or the default when the key is absent. */
    public static Object get(String key, Object defaultValue) {
        Object value = values.getProperty(key);
        return value != null ? value : defaultValue;
    }

    public static String getConfigId() {
        return (String) get("configId", "");
    }

    /** Milliseconds within which the last sync counts as recent. */
    public static long getCheckInterval() {
        // A non-numeric value throws NumberFormatException.
        return Long.parseLong(String.valueOf(get("checkInterval", 0)));
    }
}
