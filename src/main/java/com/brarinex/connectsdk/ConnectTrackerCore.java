/*
 * Reports tracker events as HTTP GET requests to the base URL held by ConnectSDKPreferences, and
 * posts and records push notifications. init stores the context and location flag and sets up the
 * device id through ConnectDeviceInfo. Every event method ends in the three-argument trackEvent,
 * which builds the query on the caller's thread and sends it on a new thread. State lives in a
 * process-wide singleton; releaseInstance drops it, so the next instance() call starts with
 * default fields.
 */
package com.brarinex.connectsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectTrackerCore {
    static final String CHANNEL_ID = "connect_sdk";

    private static ConnectTrackerCore _instance;

    private Context _context;
    /**
     * Set by init. A location is attached to reports only when this flag and _locationGranted are
     * both true.
     */
    private boolean _locationServices;
    /**
     * Set only by the permission callbacks; init does not reset it.
     */
    private boolean _locationGranted;
    private ConnectPushNotification _notification;
    /**
     * Stays 0 until setNotificationSmallIcon is called.
     */
    private int _notificationSmallIcon;

    public static synchronized ConnectTrackerCore instance() {
        if (_instance == null) {
            _instance = new ConnectTrackerCore();
        }
        return _instance;
    }

    public static synchronized void releaseInstance() {
        _instance = null;
    }

    public void init(ConnectTrackerOptions options) {
        init(options.getContext(), options.isLocationServicesEnabled());
    }

    public void init(Context context) {
        init(context, false);
    }

    /**
     * Must run before reporting or notifications, which read _context and the device id. A
     * repeated call replaces the context and location flag but keeps the stored id.
     */
    public void init(Context context, boolean locationServices) {
        _context = context;
        _locationServices = locationServices;
        ConnectDeviceInfo.instance().init(context);
    }

    public void setContext(Context context) {
        _context = context;
    }

    public void onWillAskLocationPermission() {
        trackEvent("location_permission", "will_ask");
    }

    public void onLocationPermissionGranted() {
        _locationGranted = true;
        trackEvent("location_permission", "granted");
    }

    public void onLocationPermissionDenied() {
        _locationGranted = false;
        trackEvent("location_permission", "denied");
    }

    public void stop() {
        trackEvent("stop");
    }

    public void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    public void trackEvent(String eventName, String eventValue) {
        trackEvent(eventName, eventValue, null);
    }

    /** Reports to the base URL off the main thread, the values as query parameters. */
    public void trackEvent(String eventName, String eventValue, Pair<String, String> urlParam) {
        // The base URL must be set first, since Uri.parse needs a non-null string. Parameters go
        // in a fixed order: event, value, the extra pair, device_id, then location.
        Uri.Builder uri = Uri.parse(ConnectSDKPreferences.GetBaseUrl()).buildUpon();
        appendParameter(uri, "event", eventName);
        appendParameter(uri, "value", eventValue);
        if (urlParam != null) {
            appendParameter(uri, urlParam.first, urlParam.second);
        }
        appendParameter(uri, "device_id", ConnectDeviceInfo.instance().getDeviceId());
        // getLastKnownLocation on the passive provider returns a cached fix without requesting a
        // new one. It may be null, and then no location parameter is added.
        Location location = _locationServices && _locationGranted ? _context.getSystemService(LocationManager.class)
                .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null;
        // For example, latitude 52.5 with longitude 0.0 gives location=52.5,0.0.
        appendParameter(uri, "location", location == null ? null : location.getLatitude() + "," + location.getLongitude());
        // The URL is fixed as a String before the thread starts, so later state changes cannot
        // alter a report that is already on its way.
        String url = uri.build().toString();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getResponseCode sends the request; the body is never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                Log.e(LogUtils.TAG, "Report failed: " + url, e);
            }
        }).start();
    }

    /**
     * Null values are skipped, so absent fields leave no parameter at all rather than an empty
     * one.
     */
    private static void appendParameter(Uri.Builder uri, String name, String value) {
        if (value != null) {
            uri.appendQueryParameter(name, value);
        }
    }

    public void fcmRegister(String token) {
        trackEvent("fcm_register", null, new Pair<>("token", token));
    }

    public void initPushNotifications() {
        _context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
    }

    public void setNotification(ConnectPushNotification notification) {
        _notification = notification;
        // The tap intent opens the launcher activity and carries the title and message as extras,
        // which lets trackPushOpen rebuild the notification.
        Intent open = notification.putInto(new Intent().setClassName(_context, getNotificationActivityClass()));
        // With the fixed request code 0, FLAG_UPDATE_CURRENT refreshes the extras of the same
        // PendingIntent on each call.
        Notification posted = new Notification.Builder(_context, CHANNEL_ID)
                .setSmallIcon(_notificationSmallIcon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setContentIntent(PendingIntent.getActivity(_context, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // The fixed id 1 means each new notification replaces the one shown before.
        _context.getSystemService(NotificationManager.class).notify(1, posted);
    }

    public ConnectPushNotification getNotification() {
        return _notification;
    }

    public void trackPushOpen(Intent intent) {
        // Intents without a title extra give null and are ignored, so ordinary launches report
        // nothing.
        ConnectPushNotification notification = ConnectPushNotification.fromIntent(intent);
        if (notification != null) {
            _notification = notification;
            trackEvent("push_open", notification.getTitle());
        }
    }

    public String getNotificationActivityClass() {
        return _context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName()).getComponent().getClassName();
    }

    public void setNotificationSmallIcon(int iconResId) {
        _notificationSmallIcon = iconResId;
    }
}
