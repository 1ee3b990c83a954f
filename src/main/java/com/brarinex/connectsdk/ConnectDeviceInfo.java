/*
 * Keeps a per-installation device id in the private connect_sdk SharedPreferences, behind a lazily
 * created singleton. init must run first: it opens the preferences and writes a random UUID only
 * when no id is stored, so the id survives later init calls. Before init, getDeviceId returns
 * null.
 */
package com.brarinex.connectsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConnectDeviceInfo {
    private static ConnectDeviceInfo _instance;

    private SharedPreferences _preferences;

    public static synchronized ConnectDeviceInfo instance() {
        if (_instance == null) {
            _instance = new ConnectDeviceInfo();
        }
        return _instance;
    }

    public void init(Context context) {
        _preferences = context.getSharedPreferences("connect_sdk", Context.MODE_PRIVATE);
        if (!_preferences.contains("device_id")) {
            _preferences.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
    }

    public SharedPreferences getSharedPreferences() {
        return _preferences;
    }

    public String getDeviceId() {
        return _preferences == null ? null : _preferences.getString("device_id", null);
    }
}
