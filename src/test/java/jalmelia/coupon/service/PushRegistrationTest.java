/*
 * Covers both sides of a token refresh. CouponInstanceIDListenerService must start
 * RegistrationIntentService only for the Instance ID action. When run directly, the registration
 * service must log its token result at debug level. Timber is planted before each test so the
 * service's log calls reach ShadowLog.
 */
package jalmelia.coupon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** A token refresh (the Instance ID intent) starts the registration service, which fetches the FCM token. */
@RunWith(AppTestRunner.class)
public class PushRegistrationTest {
    @Before
    public void plantLog() {
        // DebugTree tags each entry with the calling class's simple name, which is why the
        // assertion searches the tag RegistrationIntentService.
        Timber.plant(new Timber.DebugTree());
        // what the Application started at its own start is not this test's
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @After
    public void uprootLog() {
        // Timber's trees are global, so without uprooting each test would add another DebugTree
        // and duplicate every log line.
        Timber.uprootAll();
    }

    @Test
    public void tokenRefreshRegistersAndFetchesToken() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.google.android.gms.iid.InstanceID");
        Robolectric.buildService(CouponInstanceIDListenerService.class, refresh).create().startCommand(0, 1);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        // The captured intent is handled synchronously, so its log entries exist before the
        // assertion reads them.
        Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        assertTrue(ShadowLog.getLogsForTag("RegistrationIntentService").stream()
                .anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("FCM token obtained")));
    }

    @Test
    public void otherIntentDoesNotRegister() {
        Robolectric.buildService(CouponInstanceIDListenerService.class, new Intent("other")).create().startCommand(0, 1);
        // Services started at application startup were cleared in setup, so null here means the
        // listener started nothing for this action.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
