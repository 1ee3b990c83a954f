/*
 * Sends SDK calls to the ConnectTrackerCore singleton, or only logs them through
 * LogUtils.SandboxLog when sandbox mode is on. The static _sandboxMode flag is written only by the
 * init overloads that take options or a sandbox boolean. Tracking, push-registration and some init
 * methods read it, so one of those init calls should come first. Because the flag starts false,
 * calls made before any init go to the core. Permission callbacks, onStop, the getters, release
 * and several other methods skip the flag check and reach the core in either mode.
 */
package com.brarinex.connectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

public class ConnectTracker {
    /**
     * Shared by every static method in the class; it keeps its value across release() until one of
     * the flag-setting init overloads runs again.
     */
    protected static boolean _sandboxMode = false;

    /**
     * In sandbox mode the core's init is skipped entirely, so later gated calls only produce log
     * lines.
     */
    public static void init(ConnectTrackerOptions connectTrackerOptions) {
        _sandboxMode = connectTrackerOptions.isSandboxMode();

        if (_sandboxMode) {
            LogUtils.SandboxLog("init sandbox mode", true);
        } else {
            ConnectTrackerCore.instance().init(connectTrackerOptions);
        }
    }

    @Deprecated
    public static void init(Context context) {
        // Leaves the flag unchanged, so after an earlier sandbox init this overload does nothing.
        if (!_sandboxMode) {
            ConnectTrackerCore.instance().init(context);
        }
    }

    @Deprecated
    public static void initWithLocationServices(Context context) {
        if (!_sandboxMode) {
            ConnectTrackerCore.instance().init(context, true);
        }
    }

    @Deprecated
    public static void initWithLocationServices(Context context, boolean sandboxMode) {
        // Unlike the single-argument overload, this one overwrites the flag before deciding
        // whether to initialize with location services.
        _sandboxMode = sandboxMode;

        if (_sandboxMode) {
            LogUtils.SandboxLog("init sandbox mode", true);
        } else {
            ConnectTrackerCore.instance().init(context, true);
        }
    }

    @Deprecated
    public static void init(Context context, String baseUrl) {
        // The base URL is saved to preferences before the core is initialized. The flag is not
        // checked here, so this overload initializes the core even after a sandbox init.
        ConnectSDKPreferences.SetBaseUrl(baseUrl);
        ConnectTrackerCore.instance().init(context);
    }

    @Deprecated
    public static void init(Context context, boolean sandboxMode) {
        _sandboxMode = sandboxMode;

        if (_sandboxMode) {
            LogUtils.SandboxLog("init sandbox mode", true);
        } else {
            ConnectTrackerCore.instance().init(context);
        }
    }

    public static void onLocationPermissionGranted() {
        ConnectTrackerCore.instance().onLocationPermissionGranted();
    }

    public static void onLocationPermissionDenied() {
        ConnectTrackerCore.instance().onLocationPermissionDenied();
    }

    public static void onWillRequestLocationPermission() {
        ConnectTrackerCore.instance().onWillAskLocationPermission();
    }

    public static void onStop() {
        ConnectTrackerCore.instance().stop();
    }

    @Deprecated
    public static void initPushNotifications(String senderId) {
        // The sender ID appears only in the sandbox log line, because the core call takes no
        // argument.
        if (_sandboxMode) {
            LogUtils.SandboxLog("Init push notifications sender ID: [" + senderId + "]", true);
        } else {
            ConnectTrackerCore.instance().initPushNotifications();
        }
    }

    @Deprecated
    public static void initPushNotifications() {
        // Unlike the overload that takes a sender ID, this one ignores sandbox mode.
        ConnectTrackerCore.instance().initPushNotifications();
    }

    protected static void setContext(Context context) {
        ConnectTrackerCore.instance().setContext(context);
    }

    private static void onNewIntent(Intent intent) {
        // Passes the intent to the core so it can record that a push notification was opened.
        ConnectTrackerCore.instance().trackPushOpen(intent);
    }

    @Deprecated
    public static void setNotification(ConnectPushNotification notification) {
        if (_sandboxMode) {
            LogUtils.SandboxLog("Set notifications: [" + notification.toString() + "]");
        } else {
            ConnectTrackerCore.instance().setNotification(notification);
        }
    }

    /**
     * Returns the last received push notification.
     * @return Last push notification.
     */
    public static ConnectPushNotification getNotification() {
        return ConnectTrackerCore.instance().getNotification();
    }

    protected static void fcmRegister(String token) {
        if (_sandboxMode) {
            LogUtils.SandboxLog("FCM Register token: [" + token + "]", true);
        } else {
            ConnectTrackerCore.instance().fcmRegister(token);
        }
    }

    /**
     * Call this method to track events.
     * @param eventName Custom value indicating the type of event, For example: Purchase, Registration.
     */
    public static void trackEvent(String eventName) {
        if (_sandboxMode) {
            LogUtils.SandboxLog("Track event: [" + eventName + "]", true);
        } else {
            ConnectTrackerCore.instance().trackEvent(eventName);
        }
    }

	/**
	 * Call this method to track events.
     * @param eventName Custom value indicating the type of event, For example: Purchase, Registration.
     * @param eventValue The value for the event.
     * @param URLParamsDepr URL parameter pair (variable name-value pair).
	 */
    public static void trackEvent(String eventName, String eventValue, Pair<String, String> URLParamsDepr) {
        // Sandbox mode logs all three arguments; otherwise the pair is forwarded unchanged to the
        // core.
        if (_sandboxMode) {
            // %s turns null arguments into "null", so logging does not throw on them.
            LogUtils.SandboxLog(String.format("Track event: [%s], [%s], [%s]", eventName, eventValue, URLParamsDepr), true);
        } else {
            ConnectTrackerCore.instance().trackEvent(eventName, eventValue, URLParamsDepr);
        }
    }

    /**
     * Call this method to track events.
     * @param eventName Custom value indicating the type of event, For example: Purchase, Registration.
     * @param eventValue The value for the event.
     */
    public static void trackEvent(String eventName, String eventValue) {
        if (_sandboxMode) {
            // %s formats null arguments as "null", so null names or values are still logged.
            LogUtils.SandboxLog(String.format("Track event: [%s], [%s]", eventName, eventValue), true);
        } else {
            ConnectTrackerCore.instance().trackEvent(eventName, eventValue);
        }
    }

    @Deprecated
    public static void release() {
        // Releases the core singleton without touching _sandboxMode, so the previous mode still
        // applies to later calls.
        ConnectTrackerCore.releaseInstance();
    }

    /**
     * Returns stored SharedPreference for the device
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences() {
        // Read from the ConnectDeviceInfo singleton rather than the core, and returned in both
        // modes.
        return ConnectDeviceInfo.instance().getSharedPreferences();
    }

    protected static String getNotificationActivityClass() {
        // Returned from the core even in sandbox mode.
        return ConnectTrackerCore.instance().getNotificationActivityClass();
    }

    protected static void setNotificationSmallIcon(int iconResId) {
        ConnectTrackerCore.instance().setNotificationSmallIcon(iconResId);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    @Deprecated
    public static void onPause() {}

    /**
     * Empty body, matching onPause.
     */
    @Deprecated
    public static void onResume() {}

}
