/*
 * Tests the reporting path under Robolectric. AppLogger writes to the local log under the
 * library's tag, and its report methods also hand messages to DebugBroadcaster, which sends them
 * as explicit broadcasts to a receiver registered in the shadow package manager. The tests change
 * AppSettings.values and DebugBroadcaster's static fields directly, so the settings, the default
 * uncaught exception handler and the broadcaster's previous handler, context and sending flag are
 * saved and then restored around each test. Action, tag and store keys are read from private
 * fields by TestFields, not written out.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    private static final ComponentName RECEIVER =
            new ComponentName("com.example.debugreceiver", "com.example.debugreceiver.DebugReceiver");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copied when the instance is built, before setUp changes anything; JUnit builds a new
     * instance for each test, so every test saves the settings as they stand at its start.
     */
    private final Properties savedSettings = (Properties) AppSettings.values.clone();
    /**
     * Saved because DebugBroadcaster.init replaces the default handler, as the crash tests show by
     * calling it after init.
     */
    private final Thread.UncaughtExceptionHandler savedDefault = Thread.getDefaultUncaughtExceptionHandler();
    private final Thread.UncaughtExceptionHandler savedPrevious = DebugBroadcaster.defaultHandler;
    private final List<Throwable> previousHandlerGot = new ArrayList<>();

    @Before
    public void setUp() {
        // A recorder stands in for the previous handler, so the crash tests can check what reached
        // it without ending the run.
        DebugBroadcaster.defaultHandler = (thread, ex) -> previousHandlerGot.add(ex);
        // Debug mode makes AppLogger write to the local log; the first test shows that nothing is
        // logged with it off.
        AppSettings.values.setProperty("debug", "true");
    }

    @After
    public void restore() {
        AppSettings.values.clear();
        AppSettings.values.putAll(savedSettings);
        Thread.setDefaultUncaughtExceptionHandler(savedDefault);
        DebugBroadcaster.defaultHandler = savedPrevious;
        // Clearing the context undoes init, so the next test starts with BuildFlags.isReady false.
        DebugBroadcaster.appContext = null;
        // Reset so that a test which sets the flag cannot make crashes in later tests skip the
        // broadcast.
        DebugBroadcaster.sending = false;
    }

    /** Installs the debug receiver app, another app, in the package manager. */
    private void installReceiver() throws Exception {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Without a receiver that has the broadcaster's action in its filter, send finds no target
        // and nothing is broadcast, as sendDoesNothingWithoutAReceiverOrBeforeInit shows.
        packageManager.addReceiverIfNotPresent(RECEIVER);
        packageManager.addIntentFilterForReceiver(RECEIVER,
                new IntentFilter(TestFields.read(DebugBroadcaster.class, "actionKey")));
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private List<ShadowLog.LogItem> libraryLogs() throws Exception {
        // The library tag comes from AppLogger's private field, so only entries written by the
        // library are counted.
        return ShadowLog.getLogsForTag(TestFields.read(AppLogger.class, "tag"));
    }

    private static JSONObject appJson(Intent intent) throws Exception {
        return new JSONObject(intent.getStringExtra(DebugBroadcaster.extraKeyJson));
    }

    private static void logAtEveryLevel(Throwable cause) {
        AppLogger.logInfo("info");
        AppLogger.logError("error", cause);
        AppLogger.logErrorMessage("error message");
        AppLogger.logWarning("warning");
        AppLogger.logWarningWithCause("warning with cause", cause);
    }

    @Test
    public void localLoggingWritesUnderTheLibraryTagInDebugModeOnly() throws Exception {
        Exception cause = new Exception("cause");
        logAtEveryLevel(cause);
        List<ShadowLog.LogItem> logs = libraryLogs();
        // Each of the five calls writes exactly one entry, in call order.
        assertEquals(5, logs.size());
        int[] levels = {Log.INFO, Log.ERROR, Log.ERROR, Log.WARN, Log.WARN};
        String[] messages = {"info", "error", "error message", "warning", "warning with cause"};
        for (int i = 0; i < 5; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertEquals(messages[i], logs.get(i).msg);
        }
        // Only the last entry's throwable is checked for identity, through the warning call that
        // takes a cause.
        assertSame(cause, logs.get(4).throwable);

        ShadowLog.clear();
        // The change takes effect at once, because ConfigStore reads the Properties object on
        // every call.
        AppSettings.values.setProperty("debug", "false");
        logAtEveryLevel(cause);
        assertTrue(libraryLogs().isEmpty());
    }

    @Test
    public void reportsLogLocallyAndReachTheReceiverOnTheirChannels() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        Exception cause = new Exception("cause");
        AppLogger.reportInfo("info");
        AppLogger.reportErrorMessage("error");
        AppLogger.reportWarningMessage("warning");
        AppLogger.reportErrorWithCause("error with cause", cause);
        AppLogger.reportWarningWithCause("warning with cause", cause);

        // Every report also writes one local log entry besides its broadcast.
        assertEquals(5, libraryLogs().size());
        List<Intent> sent = broadcasts();
        assertEquals(5, sent.size());
        String[] messages = {"info", "error", "warning"};
        // Only the first three broadcasts have their data checked; the two with a cause are
        // checked only for their tag.
        for (int i = 0; i < 3; i++) {
            assertEquals(RECEIVER, sent.get(i).getComponent());
            assertEquals(messages[i], sent.get(i).getStringExtra(DebugBroadcaster.extraKeyData));
        }
        String trace = sent.get(0).getStringExtra(DebugBroadcaster.extraKeyTag);
        String failure = sent.get(1).getStringExtra(DebugBroadcaster.extraKeyTag);
        String summary = sent.get(2).getStringExtra(DebugBroadcaster.extraKeyTag);
        // The three channels must use three different tags; the error and warning calls with a
        // cause are then expected on the same tags as their plain versions.
        assertNotEquals(trace, failure);
        assertNotEquals(trace, summary);
        assertNotEquals(failure, summary);
        assertEquals(failure, sent.get(3).getStringExtra(DebugBroadcaster.extraKeyTag));
        assertEquals(summary, sent.get(4).getStringExtra(DebugBroadcaster.extraKeyTag));
    }

    @Test
    public void activeButNotReadyGateOnlyLogsTheFixedWarning() throws Exception {
        installReceiver();
        // The gate is switched on while init has not run, so it is active but not ready.
        AppSettings.values.setProperty("buildFlagsActive", "true");
        AppLogger.reportInfo("held");
        List<ShadowLog.LogItem> logs = libraryLogs();
        // Two entries are expected: the message itself and a single warning from the gate, and no
        // broadcast.
        assertEquals(2, logs.size());
        assertEquals("held", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void sendCarriesDataTagAppJsonAndConfig() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        DebugBroadcaster.send("data", "tag");
        Intent intent = broadcasts().get(0);
        assertEquals(RECEIVER, intent.getComponent());
        assertEquals("data", intent.getStringExtra(DebugBroadcaster.extraKeyData));
        assertEquals("tag", intent.getStringExtra(DebugBroadcaster.extraKeyTag));
        String json = intent.getStringExtra(DebugBroadcaster.extraKeyJson);
        // The JSON is checked by substring for the package name and the app id as quoted values,
        // so the test does not rely on the key names.
        assertTrue(json, json.contains("\"" + app.getPackageName() + "\""));
        assertTrue(json, json.contains("\"" + AppBuild.id + "\""));
        JSONObject config = new JSONObject(intent.getStringExtra(DebugBroadcaster.extraKeyConfig));
        // The config extra is expected to carry the configId from the settings.
        assertEquals(AppSettings.getConfigId(), config.getString("configId"));
    }

    @Test
    public void sendDoesNothingWithoutAReceiverOrBeforeInit() throws Exception {
        // init has run, but no receiver is registered yet.
        DebugBroadcaster.init(app);
        DebugBroadcaster.send("data", "tag");
        assertTrue(broadcasts().isEmpty());

        // Now a receiver is registered, but the context is cleared as if init had never run.
        DebugBroadcaster.appContext = null;
        installReceiver();
        DebugBroadcaster.send("data", "tag");
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void appInfoIsAddedOnlyWhenAllThreeEntriesAreSet() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        // Only two of the three entries are set, so the first send is expected to carry no app
        // info.
        AppSettings.values.setProperty(SettingKeys.APP_IDENTIFIER, "identifier");
        AppSettings.values.setProperty(SettingKeys.SERIAL_NUMBER, "serial");
        DebugBroadcaster.send("data", "tag");
        AppSettings.values.setProperty(SettingKeys.APP_VERSION, "2.1");
        DebugBroadcaster.send("data", "tag");

        JSONObject without = appJson(broadcasts().get(0));
        JSONObject with = appJson(broadcasts().get(1));
        // Setting the third entry is expected to add exactly one key to the app JSON.
        assertEquals(without.length() + 1, with.length());
        Set<String> added = new HashSet<>();
        for (Iterator<String> keys = with.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!without.has(key)) {
                added.add(with.get(key).toString());
            }
        }
        // The value of the single added key, as text, is expected to hold all three settings.
        String appInfo = added.iterator().next();
        assertTrue(appInfo, appInfo.contains("\"identifier\"") && appInfo.contains("\"serial\"")
                && appInfo.contains("\"2.1\""));
    }

    @Test
    public void uncaughtExceptionIsSentThenThePreviousHandlerRuns() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        // A cause chain with two messages: the report is expected to hold both, quoted, and the
        // thread's name.
        Throwable crash = new IllegalStateException("boom", new RuntimeException("root cause"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        // Data and tag are joined so that the check does not depend on which extra holds which
        // part of the report.
        String report = intent.getStringExtra(DebugBroadcaster.extraKeyData)
                + intent.getStringExtra(DebugBroadcaster.extraKeyTag);
        assertTrue(report, report.contains("\"boom\"") && report.contains("\"root cause\"")
                && report.contains(Thread.currentThread().getName()));
        // After the report is sent, the previous handler is expected to get the very same
        // throwable once.
        assertEquals(List.of(crash), previousHandlerGot);
    }

    @Test
    public void crashWhileSendingGoesStraightToThePreviousHandler() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        // A set sending flag stands for a crash that happens during a send; the handler is then
        // expected to skip the broadcast and pass the crash on.
        DebugBroadcaster.sending = true;
        Throwable crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(broadcasts().isEmpty());
        assertEquals(List.of(crash), previousHandlerGot);
    }

    @Test
    public void reportTaskStoresTheCutoffThatTheNextReportShows() throws Exception {
        installReceiver();
        DebugBroadcaster.init(app);
        // The cache duration comes from the settings and is 0 when the key is absent.
        long duration = ConfigStore.getCacheDuration();
        long before = System.currentTimeMillis();
        new ReportTask(app).run();
        long after = System.currentTimeMillis();

        long lastSync = LocalStore.of(app).getLastSyncTime();
        // The stored time is expected to be the run time minus the duration: a run at 1,000,000
        // with a duration of 60,000 stores 940,000.
        assertTrue(before - duration <= lastSync && lastSync <= after - duration);
        // The task's own broadcast does not hold the stored time yet, but the next report does, so
        // each report reads the value stored before it is built.
        assertFalse(appJson(broadcasts().get(0)).toString().contains(String.valueOf(lastSync)));
        AppLogger.reportInfo("next");
        assertTrue(appJson(broadcasts().get(1)).toString().contains(String.valueOf(lastSync)));
    }
}
