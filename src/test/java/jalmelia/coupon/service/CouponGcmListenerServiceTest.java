package jalmelia.coupon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A legacy GCM push delivered to the listener is handed to the M2M SDK, which runs its action. */
@RunWith(AppTestRunner.class)
public class CouponGcmListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The M2M push of that action (and extras, key then value) delivered to the listener. */
    private void push(String action, String... extras) {
        M2MBeaconMonitor.init(app, "publisher-key");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "m2m-sender")
                .putExtra(M2MBeaconMonitor.PUSH_ACTION_EXTRA, action);
        for (int i = 0; i < extras.length; i += 2) push.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(CouponGcmListenerService.class, push).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void m2mPushRunsItsAction() throws Exception {
        push("{\"type\":\"publisher_link\"}", "link", "https://deals.example/weekly");
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("https://deals.example/weekly", opened[0].getDataString());
    }

    /** A publisher push while the app is in the background is posted; its tap opens the app's launcher screen. */
    @Test
    public void publisherPushIsPostedAndOpensTheApp() throws Exception {
        push("{\"type\":\"publisher_push\"}", "title", "Weekly deals", "message", "New coupons at Maple Grocer");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(323000001) != null);
        Notification posted = shadowOf(notifications).getNotification(323000001);
        assertNotNull(posted);
        assertEquals("Weekly deals", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
    }

    /** A sniff-and-tell config push saves its timing and puts beacon ranging to sleep for it. */
    @Test
    public void satConfigPushSavesItsTimingAndPutsRangingToSleep() throws Exception {
        push("{\"type\":\"sat_config\",\"sleep_before_range_time\":30,\"next_range_time\":600,\"survey_id\":\"s1\"}");
        await(() -> app.getSharedPreferences("m2m_beacon_control", Context.MODE_PRIVATE).contains("next_range"));
        assertEquals(600, new SniffAndTellConfig(app).getNextRangeTime());
        assertEquals(30, app.getSharedPreferences("m2m_beacon_control", Context.MODE_PRIVATE).getInt("sleep_before_range", 0));
    }

    /**
     * A queued interstitial is prepared in the SDK's web view; the engagement server (a stand-in that is always
     * unavailable) can't give its page, which the app's M2M listener hears as an error.
     */
    @Test
    public void queuedInterstitialWithoutItsServerReportsAnError() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        List<String> heard = new ArrayList<>();
        M2MBeaconMonitor.init(app, "publisher-key");
        M2MBeaconMonitor.setListener(new M2MListener() {
            @Override public void engagementReceived() { heard.add("received"); }
            @Override public void engagementShowing() { heard.add("showing"); }
            @Override public void engagementDismissed() { heard.add("dismissed"); }
            @Override public void onError(JSONObject error) { heard.add(error.optJSONObject("error").optString("error_message")); }
        });
        push("{\"type\":\"queue_interstitial\"}");
        await(() -> !heard.isEmpty());
        assertEquals(List.of("engagement server unavailable"), heard);
    }
}
