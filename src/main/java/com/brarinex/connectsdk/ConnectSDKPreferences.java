/*
 * Holds the report base URL for the whole process; it stays null until SetBaseUrl is called.
 */
package com.brarinex.connectsdk;

public class ConnectSDKPreferences {
    private static String _baseUrl;

    public static void SetBaseUrl(String baseUrl) {
        _baseUrl = baseUrl;
    }

    public static String GetBaseUrl() {
        return _baseUrl;
    }
}
