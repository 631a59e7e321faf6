package com.jalnedex;

/**
 * Hands report messages to DebugBroadcaster, one tag per channel.
 */
class DebugReporter {

    /**
     * Each channel passes its own fixed tag to send; keep the three distinct.
     */
    public static void reportTrace(String message) {
        DebugBroadcaster.send(message, "trace");
    }

    public static void reportFailure(String message) {
        DebugBroadcaster.send(message, "failure");
    }

    public static void reportSummary(String message) {
        DebugBroadcaster.send(message, "summary");
    }
}
