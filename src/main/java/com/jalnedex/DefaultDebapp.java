package com.jalnedex;

import android.content.Context;

import com.interfaces.IDebapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The debapp used when no other one loads: it adds no data, and its config is the settings file.
 */
class DefaultDebapp implements IDebapp {

    @Override
    public void prepareAppData(Context context, JSONObject json) {
    }

    @Override
    public JSONObject prepareAppConfig(Context context) throws JSONException {
        JSONObject config = new JSONObject();
        // Copies every setting as a string, so the config's configId equals
        // AppSettings.getConfigId(); keys not in the file are not in the config.
        for (String key : AppSettings.values.stringPropertyNames()) {
            config.put(key, AppSettings.values.getProperty(key));
        }
        return config;
    }
}
