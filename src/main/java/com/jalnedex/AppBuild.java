package com.jalnedex;

/**
 * Read once, when the class loads; it is empty when the settings file has no appId.
 */
class AppBuild {

    /** The app's id, from the settings file. */
    static final String id = (String) AppSettings.get("appId", "");
}
