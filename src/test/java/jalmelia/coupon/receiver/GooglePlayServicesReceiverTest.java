/*
 * Gives GooglePlayServicesReceiver a connection code under the com.dratelin.connectionCode extra
 * and checks which activity, if any, it starts. SERVICE_MISSING must send the user to the
 * services' store listing, while SUCCESS needs no action.
 */
package jalmelia.coupon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

/** The beacon SDK's Play-services error code, resolved by the receiver. */
@RunWith(AppTestRunner.class)
public class GooglePlayServicesReceiverTest {

    @Test
    public void missingPlayServicesOpensTheirStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        new GooglePlayServicesReceiver().onReceive(app,
                new Intent().putExtra("com.dratelin.connectionCode", ConnectionResult.SERVICE_MISSING));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store page is identified by its id query parameter, which carries the Play services
        // package name.
        assertEquals("com.google.android.gms", started.getData().getQueryParameter("id"));
    }

    @Test
    public void aResolvedCodeStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new GooglePlayServicesReceiver().onReceive(app,
                new Intent().putExtra("com.dratelin.connectionCode", ConnectionResult.SUCCESS));

        // With SUCCESS no activity is started, so the next started activity is null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
