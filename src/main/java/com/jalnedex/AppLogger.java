package com.jalnedex;

import android.util.Log;

import com.jalnedex.virtualdadsimulator.Runable;

import java.util.Locale;

/**
 * Application logging wrapper that also hands messages on to DebugReporter.
 */
class AppLogger {

    /**
     * One tag for every local log call, decoded once when the class is initialized.
     */
    private static final String tag = NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{86, 82, 71, 69, 70, 81, 81, 48, 57, 83, 82, 83, 53, 84, 82, 69, 115, 61})}));

    /** Writes a local debug log message. */
    public static void logInfo(String message) {
        // Local output appears only in debug mode. Otherwise the message is dropped here.
        if (ConfigStore.isDebugMode()) {
            Log.i(tag, message);
        }
    }

    /** Writes a local debug log exception. */
    public static void logError(String message, Throwable throwable) {
        if (ConfigStore.isDebugMode()) {
            Log.e(tag, message, throwable);
        }
    }

    /** Logs an informational message locally and passes it to DebugReporter, or logs a fixed warning instead. */
    public static void reportInfo(String message) {
        // Local logging runs before the check, so in debug mode the message reaches logcat
        // whichever branch follows.
        logInfo(message);

        // When BuildFlags is active but not ready, nothing goes to DebugReporter. Only the fixed
        // warning is logged, and it also needs debug mode to appear.
        if (BuildFlags.isActive() && !BuildFlags.isReady()) {
            Runable.pull("b");
            logWarning(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50, 57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97, 87, 70, 48, 90, 87, 81, 61})})));
        } else {
            DebugReporter.reportTrace(message);
        }
    }

    /** Logs an error locally and passes it to DebugReporter, or logs a fixed warning instead. */
    public static void reportErrorWithCause(String message, Throwable throwable) {
        logError(message, throwable);

        if (BuildFlags.isActive() && !BuildFlags.isReady()) {
            Runable.pull("b");
            logWarning(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50, 57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97, 87, 70, 48, 90, 87, 81, 61})})));
        } else {
            // The message and throwable are combined with Locale.US, so locale-sensitive
            // conversions do not change with device settings.
            DebugReporter.reportFailure(String.format(Locale.US, NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{74, 55, 78, 88, 77, 54, 80, 71, 74, 121, 80, 105, 86, 122})})), message, throwable));
        }
    }

    /** Writes a local debug error message. */
    public static void logErrorMessage(String message) {
        if (ConfigStore.isDebugMode()) {
            Log.e(tag, message);
        }
    }

    /** Writes a local debug warning exception. */
    public static void logWarningWithCause(String message, Throwable throwable) {
        if (ConfigStore.isDebugMode()) {
            Log.w(tag, message, throwable);
        }
    }

    /** Logs an error locally and passes it to DebugReporter, or logs a fixed warning instead. */
    public static void reportErrorMessage(String message) {
        logErrorMessage(message);
        // Same gate as the other report methods. Only the success branch forwards the message.
        if (BuildFlags.isActive() && !BuildFlags.isReady()) {
            Runable.pull("d");
            logWarning(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50, 57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97, 87, 70, 48, 90, 87, 81, 61})})));
        } else {
            DebugReporter.reportFailure(message);
        }
    }

    /** Logs a warning with its cause locally and passes it to DebugReporter, or logs a fixed warning instead. */
    public static void reportWarningWithCause(String message, Throwable throwable) {
        // Locally this logs at warning level, and the forwarded copy goes to reportSummary, not
        // reportFailure.
        logWarningWithCause(message, throwable);
        if (BuildFlags.isActive() && !BuildFlags.isReady()) {
            Runable.pull("d");
            logWarning(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50, 57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97, 87, 70, 48, 90, 87, 81, 61})})));
        } else {
            // Same Locale.US formatting as reportErrorWithCause, but it goes to the summary
            // channel.
            DebugReporter.reportSummary(String.format(Locale.US, NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{74, 55, 78, 88, 77, 54, 80, 71, 74, 121, 80, 105, 86, 122})})), message, throwable));
        }
    }

    /** Writes a local debug warning message. */
    public static void logWarning(String message) {
        if (ConfigStore.isDebugMode()) {
            Log.w(tag, message);
        }
    }

    /** Logs a warning locally and passes it to DebugReporter, or logs a fixed warning instead. */
    public static void reportWarningMessage(String message) {
        // A warning is logged twice in debug mode when the gate is closed: the caller's message
        // first, then the fixed warning.
        logWarning(message);
        if (BuildFlags.isActive() && !BuildFlags.isReady()) {
            Runable.pull("f");
            logWarning(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50, 57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97, 87, 70, 48, 90, 87, 81, 61})})));
        } else {
            DebugReporter.reportSummary(message);
        }
    }
}
