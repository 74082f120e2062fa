/*
 * Calls BrowserLauncher.restartServices with daily notifications switched on and then off, and
 * inspects the alarms left in the AlarmManager shadow. alarmOf finds an alarm by the class name of
 * the service its PendingIntent starts. The daily check alarm must exist only while the setting is
 * on, and the cache update alarm in both cases.
 */
package browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.settings2.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * At the app's start and after a reboot or an upgrade the daily coupons check is set again only while
 * the user wants it; the places cache refresh always.
 */
@RunWith(AppTestRunner.class)
public class BrowserLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The alarm that starts the given service, if one is set. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(String service) {
        // Scans every scheduled alarm and reads the intent saved in its PendingIntent. Intents
        // with no component are skipped, and the first match is returned, or null if none matches.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent started = shadowOf(alarm.operation).getSavedIntent();
            if (started.getComponent() != null && service.equals(started.getComponent().getClassName())) return alarm;
        }
        return null;
    }

    @Test
    public void restartSetsTheDailyCheckWhileDailyNotificationsAreOnAndDropsItWhenOff() {
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        BrowserLauncher.restartServices(app);

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf("jalmelia.coupon.service.DailyNotificationService");
        // The daily check repeats every day and first fires later than now.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The check_daily extra must be set on the intent the alarm sends.
        assertTrue(shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("check_daily", false));
        ShadowAlarmManager.ScheduledAlarm cache = alarmOf("com.telvavio.service.CacheUpdateService");
        assertEquals(AlarmManager.INTERVAL_DAY, cache.getIntervalMs());
        // The cache update alarm is also daily and carries cache_update set to true.
        assertTrue(shadowOf(cache.operation).getSavedIntent().getBooleanExtra("cache_update", false));

        AppPreferences.getInstance(app).setDailyNotificationEnabled(false);
        // The shadow still holds the alarm from the first call, so this call must cancel it, not
        // just skip setting a new one.
        BrowserLauncher.restartServices(app);
        assertNull(alarmOf("jalmelia.coupon.service.DailyNotificationService"));
        assertNotNull(alarmOf("com.telvavio.service.CacheUpdateService"));
    }
}
