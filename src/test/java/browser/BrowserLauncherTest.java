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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** After a reboot or an upgrade the daily coupons check is set again only while the user wants it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSetting() {
        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
    }

    @Test
    public void restartSetsTheDailyCheckWhileDailyNotificationsAreOnAndDropsItWhenOff() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarms);

        AppPreferences.getInstance(app).setDailyNotificationEnabled(true);
        BrowserLauncher.restartServices(app);

        ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("jalmelia.coupon.service.DailyNotificationService", check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("check_daily", false));

        AppPreferences.getInstance(app).setDailyNotificationEnabled(false);
        BrowserLauncher.restartServices(app);
        assertNull(shadow.getNextScheduledAlarm());
    }
}
