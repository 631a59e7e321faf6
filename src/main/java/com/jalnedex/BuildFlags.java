package com.jalnedex;

/**
 * The gate in front of the reports: when active, reports wait until DebugBroadcaster.init ran.
 */
class BuildFlags {

    public static boolean isActive() {
        // Only the text "true", in any case, activates the gate; an absent key means inactive.
        return Boolean.parseBoolean(String.valueOf(AppSettings.get("buildFlagsActive", false)));
    }

    public static boolean isReady() {
        return DebugBroadcaster.appContext != null;
    }
}
