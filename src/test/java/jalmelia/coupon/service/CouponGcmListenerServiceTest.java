package jalmelia.coupon.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nortafen.m2m.M2MBeaconMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A legacy GCM push delivered to the listener is handed to the M2M SDK, which runs its action. */
@RunWith(RobolectricTestRunner.class)
public class CouponGcmListenerServiceTest {
    @Test
    public void m2mPushRunsItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        M2MBeaconMonitor.init(app, "publisher-key");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "m2m-sender")
                .putExtra(M2MBeaconMonitor.PUSH_ACTION_EXTRA, "{\"type\":\"publisher_link\"}")
                .putExtra("link", "https://deals.example/weekly");
        Robolectric.buildService(CouponGcmListenerService.class, push).create().startCommand(0, 1);

        Intent opened = null;
        for (int i = 0; i < 50 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("https://deals.example/weekly", opened.getDataString());
    }
}
