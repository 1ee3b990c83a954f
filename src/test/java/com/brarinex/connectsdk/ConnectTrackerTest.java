/*
 * Robolectric tests that drive the tracker through ConnectTracker's static methods and check the
 * reports a local MockWebServer receives. Each test points the base URL at the server and resets
 * the tracker. It then pairs tracked calls with report(), which waits for the next request, and
 * uses logged() to inspect captured log output.
 */
package com.brarinex.connectsdk;

import static com.brarinex.connectsdk.ConnectTracker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.util.Pair;

import com.velretro.wagering30.resources.R;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectTrackerTest {
    private final MockWebServer server = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ((QueueDispatcher) server.getDispatcher()).setFailFast(new MockResponse());
        ConnectSDKPreferences.SetBaseUrl(server.url("/").toString());
        release();
        init(context, false);
    }

    private HttpUrl report() throws InterruptedException {
        // takeRequest returns null after five seconds without a request, and getRequestUrl then
        // fails the test.
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag(LogUtils.TAG).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void launcherActivityReportsItsStop() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume; stop should then send a stop report.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().stop();
        assertEquals("stop", report().queryParameter("event"));
    }

    @Test
    public void trackEventFormsReportTheStoredDeviceIdAndFailuresAreLogged() throws Exception {
        // The same id is expected after the later release and init, because init writes an id only
        // when none is stored.
        String deviceId = "&device_id=" + getSharedPreferences().getString("device_id", null);
        trackEvent("Buy", "9", new Pair<>("currency", "EUR"));
        // The order follows the appends: event, value, the extra pair, then device_id. There is no
        // location because location services are off.
        assertEquals("event=Buy&value=9&currency=EUR" + deviceId, report().query());
        trackEvent("Level", "3");
        assertEquals("event=Level&value=3" + deviceId, report().query());
        release();
        init(context);
        trackEvent("Open");
        assertEquals("event=Open" + deviceId, report().query());

        server.shutdown();
        trackEvent("Broken");
        // The request thread throws an IOException once the server is down; the sleep gives that
        // thread time to log.
        Thread.sleep(1000);
        assertTrue(logged("Report failed"));
    }

    @Test
    public void sandboxModeOnlyLogsAsEachInitAndReleaseLeaveIt() throws Exception {
        // Expected: sandbox mode lasts through these init calls and release, the null event is
        // only logged, and the URL from the three-argument init outlasts release.
        init(context, true);
        init(context);
        init(context, server.url("/other").toString());
        release();
        trackEvent(null, null, null);
        init(new ConnectTrackerOptions(context, false, false));
        trackEvent("live");
        assertEquals("/other", report().encodedPath());
        assertTrue(logged("Track event: [null], [null], [null]"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void locationIsReportedOnlyWhenGrantedWithLocationServices() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
        init(new ConnectTrackerOptions(context, true, false));
        onWillRequestLocationPermission();
        assertEquals("will_ask", report().queryParameter("value"));
        onLocationPermissionGranted();
        // The longitude was never set, so it reads 0.0.
        assertEquals("52.5,0.0", report().queryParameter("location"));
        onLocationPermissionDenied();
        assertNull(report().queryParameter("location"));
        // init(context) turns location services off, so even a new grant sends no location.
        init(context);
        onLocationPermissionGranted();
        assertNull(report().queryParameter("location"));
    }

    @Test
    public void pushChannelTokenNotificationAndOpen() throws Exception {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        initPushNotifications("sender-1");
        assertNotNull(notificationManager.getNotificationChannel(ConnectTrackerCore.CHANNEL_ID));
        fcmRegister("abc");
        assertEquals("abc", report().queryParameter("token"));

        setNotificationSmallIcon(R.drawable.ic_stat_ic_notification);
        setNotification(new ConnectPushNotification("Sale", "50% off"));
        assertEquals("Sale", getNotification().getTitle());
        Notification posted = shadowOf(notificationManager).getAllNotifications().get(0);
        assertNotNull(posted.getSmallIcon().loadDrawable(context));
        assertEquals("50% off", posted.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent exposes the intent inside the PendingIntent, which should open the
        // launcher activity with the extras.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(getNotificationActivityClass(), tap.getComponent().getClassName());
        release();
        assertNull(getNotification());
        // onNewIntent is static and out of the test's direct reach, so reflection calls it with no
        // receiver. The empty intent has no title and must report nothing.
        Method onNewIntent = ConnectTracker.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(null, new Intent());
        onNewIntent.invoke(null, tap);
        assertEquals("push_open", report().queryParameter("event"));
        assertEquals("50% off", getNotification().getMessage());
        // Only fcm_register and push_open were sent; posting the notification and the empty intent
        // sent none.
        assertEquals(2, server.getRequestCount());
    }
}
