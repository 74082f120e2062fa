/*
 * Seeds a followed keyword and the reminder preference, then opens OldPhoneActivity with a
 * BOOT_COMPLETED action so that it arms its daily alarm. The alarm's saved intent is then run
 * through DownloadKeywordService by calling onHandleIntent directly, and the posted notification
 * is read. The second test turns reminders off and checks that the service's wake lock ends up
 * released.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import app.data.KeywordStore;
import app.settings2.AppPreferences;

/**
 * The old-phone page's keyword download: the page arms its daily alarm (keyword reminders on), and
 * when the alarm fires the service it starts downloads the keywords and posts those the user follows.
 */
@RunWith(AppTestRunner.class)
public class DownloadKeywordServiceTest {
    @Test
    public void theOldPhonePagesAlarmStartsTheDownloadWhichPostsTheFollowedKeywords() throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The old-phone page arms the alarm only when this preference is set.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("START_AT_TIME_IN_HOUR", "on").commit();
        ContentValues followed = new ContentValues();
        followed.put("keyword", "pizza");
        // The row in the keywords table is the keyword the user follows; the notification is
        // expected to show it capitalized, as "Pizza".
        KeywordStore.getInstance(app).insert("keywords", followed);

        // LoaderActivity hands the action it was started with on to the old-phone page
        Robolectric.buildActivity(OldPhoneActivity.class, new Intent(Intent.ACTION_BOOT_COMPLETED)).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The PendingIntent's saved intent is what the system would deliver when the alarm fires.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertNotNull(app.getPackageManager().resolveService(fired, 0)); // declared: the system starts it

        // onHandleIntent runs on the calling thread, so the notification has been posted by the
        // time it returns.
        Robolectric.buildService(DownloadKeywordService.class, fired).create().get().onHandleIntent(fired);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Pizza", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withRemindersOffTheAlarmsRunLetsItsWakeLockGo() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).setNotificationRemindersEnabled(false);
        Intent fired = new Intent(app, DownloadKeywordService.class);
        Robolectric.buildService(DownloadKeywordService.class, fired).create().get().onHandleIntent(fired);
        // getLatestWakeLock must be non-null here, so the service takes a wake lock even with
        // reminders off, and it has to release it before onHandleIntent returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
