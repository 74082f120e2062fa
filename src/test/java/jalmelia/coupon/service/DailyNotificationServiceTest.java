/*
 * Runs the daily notification flow end to end. The local backend server is started, the repeating
 * alarm scheduled at app start is found by its check_daily extra, and its saved intent is handled
 * directly. The notification is then read from the shadow manager. A second intent carrying
 * turn_off_confirm turns the preference off and removes that notification, so it relies on the
 * first step having posted it.
 */
package jalmelia.coupon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import app.settings2.AppPreferences;
import jalmelia.coupon.AppTestRunner;

/**
 * The app's start arms the daily check on a fresh install; the alarm's intent (check_daily) reaches
 * the service: it reads the keyword feed (the backend stand-in's) and shows today's coupons; its
 * "turn off" confirmation turns the daily check off and removes the notification.
 */
@RunWith(AppTestRunner.class)
public class DailyNotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void handle(Intent intent) {
        // onHandleIntent is called synchronously on the test thread rather than through a normal
        // service start.
        Robolectric.buildService(DailyNotificationService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void freshInstallsDailyCheckShowsTodaysKeywordsAndTurnOffStopsIt() throws Exception {
        // The server must be running before the alarm intent is handled, because the keyword feed
        // is fetched during handling.
        backend.BackendServer.start();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        ShadowAlarmManager.ScheduledAlarm alarmed = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The last alarm carrying check_daily wins; if none matches, alarmed stays null and
            // the next line throws.
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra("check_daily")) alarmed = alarm;
        }
        assertEquals(AlarmManager.INTERVAL_DAY, alarmed.getIntervalMs());
        handle(shadowOf(alarmed.operation).getSavedIntent());
        Notification daily = notifications.getNotification(DailyNotificationService.NOTIFICATION_ID);
        assertEquals("Today's Coupons: ", daily.extras.getString(Notification.EXTRA_TITLE));
        // The keywords from the feed are joined with ", " after a fixed prefix.
        assertEquals("New coupons today from batteries, diapers, coffee, pizza", daily.extras.getString(Notification.EXTRA_TEXT));

        handle(new Intent(app, DailyNotificationService.class).putExtra("turn_off_confirm", true));
        assertFalse(AppPreferences.getInstance(app).isDailyNotificationEnabled());
        assertNull(notifications.getNotification(DailyNotificationService.NOTIFICATION_ID));
    }
}
