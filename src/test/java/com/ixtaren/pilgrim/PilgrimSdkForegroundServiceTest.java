/*
 * Drives the visit-detection SDK's foreground service through Robolectric's service controller. A
 * start intent carries a notification and a channel name, and a stop intent then goes through the
 * same controller to the same service. The assertions read Robolectric's shadows of the service
 * and of the notification manager, so they check what the service asked of the platform, not
 * anything drawn on screen.
 */
package com.ixtaren.pilgrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pilgrim.PilgrimEngine;

/** The visit-detection SDK's foreground service: START runs it in the foreground with the given notification, STOP ends it. */
@RunWith(AppTestRunner.class)
public class PilgrimSdkForegroundServiceTest {

    @Test
    public void startRunsInTheForegroundWithTheNotificationAndStopEndsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The channel id "visits" set here is the id looked up below; the service is expected to
        // create a channel under it, named with the text passed in the channel-name extra.
        Notification notification = new NotificationCompat.Builder(context, "visits")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle("Looking for places near you").build();
        Intent start = new Intent(context, PilgrimSdkForegroundService.class)
                .setAction(PilgrimSdkForegroundService.getACTION_START_SERVICE_FOREGROUND())
                .putExtra(PilgrimSdkForegroundService.getNOTIFICATION_PARAM(), notification)
                .putExtra(PilgrimSdkForegroundService.getNOTIFICATION_CHANNEL_NAME_PARAM(), "Visits");
        ServiceController<PilgrimSdkForegroundService> controller = Robolectric.buildService(PilgrimSdkForegroundService.class, start);
        // The start intent is delivered with flags 0 and start id 1; the stop below uses start id
        // 2, a later start request to the same instance.
        PilgrimSdkForegroundService service = controller.create().startCommand(0, 1).get();
        PilgrimEngine engine = new PilgrimEngine(context);
        // The engine is bound only after the start command has run, so the foreground notification
        // checked next already came from the start intent.
        service.bindSDKInstance(engine, engine.getServices());

        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals("Visits", notifications.getNotificationChannel("visits").getName().toString());
        // Exactly one notification is posted, the foreground one, with no second copy.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // withIntent replaces the intent the controller delivers, so the stop action reaches the
        // service already running rather than a new one.
        controller.withIntent(new Intent(context, PilgrimSdkForegroundService.class)
                .setAction(PilgrimSdkForegroundService.getACTION_STOP_FOREGROUND_SERVICE())).startCommand(0, 2);
        // Both must end: the foreground state is dropped, and isStoppedBySelf shows the service
        // called stopSelf itself.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Idling after destroy runs any work the service posted while shutting down, inside this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
