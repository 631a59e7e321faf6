package com.interfaces;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the app's part of a debug report.
 */
public interface IDebapp {

    /** Adds the app's own entries to the report's JSON. */
    void prepareAppData(Context context, JSONObject json) throws JSONException;

    /** Returns the config that goes with the report. */
    JSONObject prepareAppConfig(Context context) throws JSONException;
}
