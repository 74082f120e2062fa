/*
 * Turns on the daily notification, clears the reminders as a reboot would, broadcasts
 * BOOT_COMPLETED and idles the main looper so that the manifest's receivers run. It then searches
 * every scheduled alarm for the one whose saved intent targets DailyNotificationService, and
 * checks that it repeats daily.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.keywords.AppUtils;
import app.settings2.AppPreferences;

/** BOOT_COMPLETED reaches the manifest's RebootReceiver, which sets the daily coupons check again. */
@RunWith(AppTestRunner.class)
public class RebootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheDailyCheckAgain() {
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        // Without clearing, the alarm set when the app started would pass the check even if the
        // receiver did nothing.
        AppUtils.clearReminders(app); // a reboot drops the alarm that the app's start set

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so idling is what runs the receivers'
        // onReceive.
        shadowOf(Looper.getMainLooper()).idle();

        // Other boot receivers (the beacon SDK's) set alarms of their own.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // Intents with no component, as other receivers may schedule, are skipped before the class
        // name is compared; if several alarms match, the last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent() != null
                    && "jalmelia.coupon.service.DailyNotificationService".equals(saved.getComponent().getClassName())) {
                daily = alarm;
            }
        }
        assertNotNull(daily);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
    }
}
