/*
 * Sends app and crash reports as an explicit broadcast to a receiver registered for a fixed
 * action. init stores the application context and installs CrashHandler; send chooses an IDebapp
 * through resolveDebapp and passes it to sendReport. sendReport queries for receivers, builds a
 * JSON description of the app and its settings, lets the IDebapp add data and a config, and
 * targets the first receiver found. The static sending flag is true while a report is being built
 * and sent. CrashHandler reads that flag and the saved previous handler.
 */
package com.jalnedex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.interfaces.IDebapp;
import com.jalnedex.virtualdadsimulator.Runable;

import java.util.List;

import org.json.JSONObject;

final class DebugBroadcaster {

	/**
	 * Set once by init; while it is null, sendReport does nothing.
	 */
	protected static Context appContext;
	/**
	 * Cached between calls, but replaced again by resolveDebapp as long as it is null or a
	 * DefaultDebapp.
	 */
	private static IDebapp debugger;

	/**
	 * Intent action that receivers must declare for queryBroadcastReceivers to find them.
	 */
	private final static String actionKey = StringCodec.decode(1,
			StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 82, 68, 87, 69, 86, 67, 81,
					86, 66, 81, 76, 108, 74, 70, 81, 48, 86, 74, 86, 107,
					86, 83 }) }));
	
	/**
	 * Extra keys shared with code that reads these intents; they must match what the receiving
	 * side expects.
	 */
	protected final static String extraKeyData = StringCodec.decode(1,
			StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 90, 106, 87, 71, 86, 105, 89,
					88, 66, 119, 76, 109, 70, 106, 100, 71, 108, 118, 98,
					103, 61, 61 }) }));
	
	protected final static String extraKeyTag = StringCodec.decode(1,
			StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 90, 106, 87, 71, 86, 105, 89,
					88, 66, 119, 76, 109, 82, 104, 100, 71, 69, 61 }) }));
	
	protected final static String extraKeyJson = StringCodec.decode(1,
			StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 90, 106, 87, 71, 86, 105, 89,
					88, 66, 119, 76, 109, 70, 119, 99, 67, 53, 107, 89, 88,
					82, 104 }) }));
	
	protected final static String extraKeyConfig = StringCodec.decode(1,
			StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 90, 106, 87, 71, 86, 105, 89,
					88, 66, 119, 76, 109, 70, 119, 99, 67, 53, 106, 98, 50,
					53, 109, 97, 87, 99, 61 }) }));

	/**
	 * Set only inside sendReport's try block and reset in its finally, so it is false again even
	 * if sending throws.
	 */
	protected static boolean sending = false;

	/**
	 * Captured when this class is first loaded, which happens before init's body runs, so it holds
	 * the handler that was installed before CrashHandler replaced it.
	 */
	static Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	/**
	 * Init will register the debugger with app context and tap into default
	 * uncaught exception handler
	 * 
	 * @param a_oAppContext
	 */
	public static void init(Context a_oAppContext) {
		// Once a context is stored, later calls leave both the context and the installed handler
		// as they are.
		if (appContext == null) {
			appContext = a_oAppContext;
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		}
	}


	/**
	 * Sends a broadcast to the first receiver of the debug action, carrying the
	 * given data, an optional tag and a JSON-string describing the app.
	 * 
	 * @param a_oDebapp
	 * @param a_sData
	 * @param a_sTag
	 */
	static void sendReport(IDebapp a_oDebapp, String a_sData, String a_sTag) {

		// Without a context there is no package manager or broadcast, so the report is silently
		// dropped.
		if (appContext != null) {
			PackageManager pm = appContext.getPackageManager();
			List<ResolveInfo> debappList;
			// The data extra is attached before the query; the receiver lookup matches on the
			// action only.
			Intent intent = new Intent(actionKey);
			intent.putExtra(extraKeyData, a_sData);

		
			// Any failure while looking up receivers ends the call without sending anything.
			try {
				debappList = pm.queryBroadcastReceivers(intent, 0);
			} catch (Throwable e) {
				return;
			}

			// With no matching receiver nothing is built or sent.
			if (debappList.size() != 0) {

				sending = true;
				try {

					JSONObject json = new JSONObject();
					JSONObject config = new JSONObject();

					try {
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89,
								120, 67, 88, 66, 119, 76, 109, 74, 49, 98,
								109, 82, 115, 90, 81, 61, 61 }) })), appContext
								.getPackageName());

						// Version code and name come from the installed package's own PackageInfo.
						PackageInfo pInfo = appContext.getPackageManager()
								.getPackageInfo(appContext.getPackageName(), 0);
						
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89,
								120, 67, 88, 66, 119, 76, 110, 90, 108, 99,
								110, 78, 112, 98, 50, 52, 117, 89, 50, 57, 107,
								90, 81, 61, 61 }) })), pInfo.versionCode);

						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89,
								120, 67, 88, 66, 119, 76, 110, 90, 108, 99,
								110, 78, 112, 98, 50, 52, 117, 98, 109, 70, 116,
								90, 81, 61, 61 }) })), pInfo.versionName);


						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 70, 119, 99, 67,
								53, 112, 90, 65, 61, 61 }) })), AppBuild.id);
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 70, 119, 99, 67,
								53, 112, 99, 50, 82, 108, 89, 110, 86, 110 }) })),
								AppSettings.getConfigId());
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 70, 119, 99, 67,
								53, 122, 97, 87, 120, 108, 98, 110, 81, 117,
								100, 71, 108, 116, 90, 81, 61, 61 }) })), AppSettings.getCheckInterval());

						Runable.pull("a");
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 108, 117, 97,
								109, 86, 106, 100, 71, 57, 121, 76, 110, 90,
								108, 99, 110, 78, 112, 98, 50, 52, 117, 89,
								50, 57, 107, 90, 81, 61, 61 }) })), 8);

						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 108, 117, 97,
								109, 86, 106, 100, 71, 57, 121, 76, 110, 90,
								108, 99, 110, 78, 112, 98, 50, 52, 117, 98,
								109, 70, 116, 90, 81, 61, 61 }) })), LibraryVersion.name);
						
						// True when the report is going through the fallback DefaultDebapp rather
						// than a loaded class.
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 108, 117, 97,
								109, 86, 106, 100, 71, 57, 121 }) })), a_oDebapp instanceof DefaultDebapp);

						String a_sAppIdentifier = (String) AppSettings.get(SettingKeys.APP_IDENTIFIER, null);
						String a_sSerNum = (String) AppSettings.get(SettingKeys.SERIAL_NUMBER, null);
						String a_sAppVersion = (String) AppSettings.get(SettingKeys.APP_VERSION, null);
						// The app info block is added only when all three settings are non-null
						// and not blank; if one is missing, the other two are left out as well.
						if (a_sAppIdentifier != null
								&& a_sAppIdentifier.trim().length() > 0
								&& a_sSerNum != null
								&& a_sSerNum.trim().length() > 0
								&& a_sAppVersion != null
								&& a_sAppVersion.trim().length() > 0) {
							JSONObject appInfo = new JSONObject();
							appInfo.put(StringCodec.decode(
									1,
									StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89, 49,
											87, 88, 86, 48, 97, 71, 57, 121 }) })),
									a_sAppIdentifier);
							appInfo.put(
									StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] {
											100, 122, 87, 109, 86, 121, 99,
											50, 108, 118, 98, 103, 61, 61 }) })),
									a_sSerNum);
							appInfo.put(
									StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] {
											99, 119, 83, 51, 82, 118, 99, 110,
											107, 61 }) })), a_sAppVersion);
							json.put(
									StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] {
											100, 97, 87, 71, 86, 122, 100, 71,
											78, 104, 99, 50, 85, 61 }) })),
									appInfo);
						}


						// Uses the corrected clock only when clock correction is enabled; each
						// such call also updates ClockSync's stored state.
						long a_lCurrentTime = LocalStore.of(appContext).isClockCorrectionEnabled() ? ClockSync
								.correctedTimeMillis(appContext) : TimeSource.now();
						long a_lLastSyncTS = LocalStore.of(appContext).getLastSyncTime();
						long a_lCheckInterval = AppSettings.getCheckInterval();

						// True when the last sync is within the check interval, for example now
						// 10,000, last sync 4,000 and interval 5,000 give 6,000 > 5,000, so false.
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 49, 118, 90,
								71, 85, 117, 99, 50, 108, 115, 90, 87, 53, 48 }) })),
								((a_lCurrentTime - a_lLastSyncTS) <= a_lCheckInterval));
						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 70, 119, 99, 67,
								53, 112, 98, 110, 78, 48, 89, 87, 120, 115, 90,
								87, 81, 117, 100, 71, 108, 116, 90, 81, 61, 61 }) })),
								a_lLastSyncTS);

						json.put(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99,
								115, 83, 50, 82, 114, 76, 109, 70, 119, 99, 67,
								53, 112, 98, 109, 70, 48, 89, 87, 120, 115, 90,
								87, 81, 117, 100, 71, 108, 116, 90, 83, 53,
								115, 98, 50, 78, 104, 98, 65, 61, 61 }) })),
								(LocalStore.of(appContext).isClockCorrectionEnabled()));
						// The IDebapp can add its own fields to json, and its config replaces the
						// empty default.
						a_oDebapp.prepareAppData(appContext, json);
						config = a_oDebapp.prepareAppConfig(appContext);
					} catch (Exception err) {

					}
					// Sent even if the block above failed partway; the JSON then holds only the
					// fields added before the failure.
					intent.putExtra(extraKeyJson, json.toString());
					if (a_sTag != null)
						intent.putExtra(extraKeyTag, a_sTag);

					// prepareAppConfig may return null, in which case no config extra is attached.
					if (config != null)
						intent.putExtra(extraKeyConfig, config.toString());

					// Names the component of the first resolved receiver, so only one receiver
					// gets the broadcast even when several match.
					intent.setClassName(debappList.get(0).activityInfo.packageName,
							debappList.get(0).activityInfo.name);
					appContext.sendBroadcast(intent);

				} finally {
					// Cleared in finally so CrashHandler goes back to building reports after this
					// send, even if it failed.
					sending = false;
				}

			}
		}
	}

	/**
	 * Sends the given data and tag through the resolved debug app.
	 * 
	 * @param a_sData
	 * @param a_sTag
	 */
	public static void send(String a_sData, String a_sTag) {
		// Picks the IDebapp again on every call, so a class that becomes loadable later is used
		// from then on.
		sendReport(resolveDebapp(), a_sData, a_sTag);
	}

	private static IDebapp resolveDebapp() {
		// A loaded implementation is kept; a missing or default one triggers a new attempt to load
		// the class on each call.
		if ((debugger == null) || (debugger instanceof DefaultDebapp)) {
			try {
				Runable.pull("b");
				// Loads the class by its runtime-built name and creates an instance reflectively.
				// Exceptions from lookup, construction or the cast are swallowed, and debugger
				// keeps its previous value.
				debugger = (IDebapp) Class
						.forName(StringCodec.decode(1, StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89,
								117, 48, 50, 57, 116, 76, 109, 78, 118, 99, 109,
								85, 117, 81, 50, 57, 121, 90, 85, 82, 108, 89,
								109, 70, 119, 99, 65, 61, 61 }) }))).newInstance();
			} catch (Exception exception) {
			}

			// Guarantees that a non-null IDebapp is returned, falling back to DefaultDebapp when
			// no class could be loaded.
			if (debugger == null) {
				debugger = new DefaultDebapp();
			}
		}

		return debugger;
	}

}
