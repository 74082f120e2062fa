/*
 * Starts NotificationsControlService with a bare intent and checks its three effects: it switches
 * the location notifications preference off, shows a toast, and cancels only the nearby-places
 * notification. Two notifications are posted first so the test can tell that the service cancels
 * one id and not everything.
 */
package com.telvavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.telvavio.location.LocationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "turn off all notifications" action of the nearby-places notification. */
@RunWith(AppTestRunner.class)
public class NotificationsControlServiceTest {

    @Test
    public void turnsOffMallNotificationsAndWithdrawsTheNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 17098 is the nearby-places notification that the service must withdraw.
        manager.notify(17098, new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_map).build());
        // An unrelated notification that must survive, which proves the service cancels by id
        // rather than clearing all notifications.
        manager.notify(1, new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_map).build());
        // The preference starts out enabled, so the later assertFalse shows that the service
        // itself changed it.
        assertTrue(LocationPreferences.getInstance(context).isNotificationsEnabled());

        // startCommand(0, 1) passes flags 0 and start id 1, delivering the intent just as a
        // started service receives it.
        Robolectric.buildService(NotificationsControlService.class, new Intent(context, NotificationsControlService.class))
                .create().startCommand(0, 1);

        assertFalse(LocationPreferences.getInstance(context).isNotificationsEnabled());
        assertEquals("All notifications turned off", ShadowToast.getTextOfLatestToast());
        // Only id 1 remains of the two notifications posted above.
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(1, manager.getActiveNotifications()[0].getId());
    }
}
