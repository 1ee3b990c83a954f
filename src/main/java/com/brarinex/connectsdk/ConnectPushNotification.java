/*
 * Holds an immutable title and message pair for a push notification that travels inside an Intent.
 * putInto writes both values as extras. fromIntent rebuilds an instance only when a title extra is
 * present and returns null otherwise, so an intent without a title counts as no notification.
 */
package com.brarinex.connectsdk;

import android.content.Intent;

public class ConnectPushNotification {
    private final String _title;
    private final String _message;

    public ConnectPushNotification(String title, String message) {
        _title = title;
        _message = message;
    }

    static ConnectPushNotification fromIntent(Intent intent) {
        return intent.hasExtra("title") ? new ConnectPushNotification(intent.getStringExtra("title"), intent.getStringExtra("message")) : null;
    }

    Intent putInto(Intent intent) {
        return intent.putExtra("title", _title).putExtra("message", _message);
    }

    public String getTitle() {
        return _title;
    }

    public String getMessage() {
        return _message;
    }

    @Override
    public String toString() {
        return "ConnectPushNotification{title=" + _title + ", message=" + _message + "}";
    }
}
