/*
 * Uncaught-exception handler that turns a crash into a JSON report and passes it to
 * DebugBroadcaster.send before handing the exception to the previously installed handler. The
 * report holds the crashing thread's id, name and state, plus one entry per throwable in the cause
 * chain, each with its stack frames and messages. It checks DebugBroadcaster.sending first, so a
 * crash that happens while a report is being sent goes straight to the previous handler. Any
 * failure while building or sending the report is ignored, and the previous handler is still
 * called.
 */
package com.jalnedex;

import com.jalnedex.virtualdadsimulator.Runable;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A crash during a send would otherwise build and send another report from inside the
		// failing send; this branch skips reporting entirely.
		if (DebugBroadcaster.sending) {
			DebugBroadcaster.defaultHandler.uncaughtException(thread, ex);
		} else {

			// Every exception from JSON building or sending is swallowed here so that the previous
			// handler below always runs.
			try {

				JSONObject crash = new JSONObject();


				// Thread details go in a nested object; the key names are produced at runtime by
				// StringCodec.
				JSONObject threadInfo = new JSONObject();
				threadInfo.put(StringCodec.decode(1,
						StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 97, 62, 82, 87,
								81, 61 }) })), thread.getId());
				threadInfo.put(StringCodec.decode(1,
						StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 117, 71, 109,
								70, 116, 90, 81, 61, 61 }) })), thread.getName());
				threadInfo.put(StringCodec.decode(1,
						StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99, 105, 83, 51,
								82, 104, 100, 71, 85, 61 }) })), thread.getState());
				Runable.pull("uncaughtException");
				crash.put(StringCodec.decode(1,
						StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 100, 122, 105, 71,
								104, 121, 90, 87, 70, 107 }) })), threadInfo);

				

				JSONArray stackTraces = new JSONArray();
				
				// Walks from the thrown exception through each getCause() until null, so a wrapped
				// exception with two causes yields three entries in stackTraces.
				for (Throwable throwable = ex; throwable != null; throwable = throwable.getCause()) {

					JSONObject stackTrace = new JSONObject();
					JSONArray trace = new JSONArray();
					// One JSON object per frame, holding class, file, line, method and whether the
					// method is native; order follows getStackTrace(), innermost call first.
					for (StackTraceElement e : throwable.getStackTrace()) {
						JSONObject elem = new JSONObject();
						elem.put(
								StringCodec.decode(1,
										StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89, 105, 121, 50, 120, 104, 99, 51, 77, 61 }) })), e.getClassName());
						elem.put(StringCodec.decode(1,
								StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 90, 116, 109,
										109, 108, 115, 90, 81, 61, 61 }) })),
								e.getFileName());
						elem.put(StringCodec.decode(1,
								StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 118, 109,
										71, 108, 117, 90, 81, 61, 61 }) })),
								e.getLineNumber());
						elem.put(
								StringCodec.decode(1,
										StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 49, 87, 87, 86, 48, 97, 71, 57, 107 }) })),
								e.getMethodName());
						elem.put(StringCodec.decode(1,
								StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 49, 71,
										109, 70, 48, 97, 88, 90, 108 }) })),
								e.isNativeMethod());
						trace.put(elem);
					}

					stackTrace.put(
							StringCodec.decode(1,
									StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 99, 105, 83, 51, 82, 104, 89, 50, 115, 61 }) })), trace);
					// Both the plain and the localized message are stored; either may be null, in
					// which case JSONObject.put drops the key.
					stackTrace.put(
							StringCodec.decode(1,
									StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 97, 87, 87, 86, 122, 99, 50, 70, 110, 90, 81, 61, 61 }) })), throwable.getMessage());
					stackTrace.put(
							StringCodec.decode(1,
									StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 107,
											48, 71, 57, 106, 89, 87, 120, 112,
											101, 109, 86, 107, 88, 50, 49, 108,
											99, 51, 78, 104, 90, 50, 85, 61 }) })),
							throwable.getLocalizedMessage());

					stackTraces.put(stackTrace);

				}
				crash.put(StringCodec.decode(1,
						StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 89, 50, 71, 50, 70,
						49, 99, 50, 86, 122 }) })),
						stackTraces);

				// The first argument, a fixed string, travels as the report data, and the whole
				// crash JSON travels as the tag.
				DebugBroadcaster
						.send(StringCodec.decode(
								1,
								StringCodec.combine(new Object[] { StringCodec.fromCodes(new int[] { 98, 87, 54,
										50, 53, 86, 98, 109, 78, 104, 100, 87,
										100, 111, 100, 69, 86, 52, 89, 50, 86,
										119, 100, 71, 108, 118, 98, 103, 61, 61 }) })), crash.toString());

			} catch (Exception ex2) {
				// ignore
			}

			// Reached whether or not the report was sent, so the previous handler still gets to
			// handle the crash.
			DebugBroadcaster.defaultHandler.uncaughtException(thread, ex);
		}
	}

}
