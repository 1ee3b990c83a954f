package com.brarinex.connectsdk;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "ConnectSDK";

    public static void SandboxLog(String message) {
        SandboxLog(message, false);
    }

    /** Logs a call that sandbox mode kept from the core, at info level if important, else debug. */
    public static void SandboxLog(String message, boolean important) {
        Log.println(important ? Log.INFO : Log.DEBUG, TAG, "[Sandbox] " + message);
    }
}
