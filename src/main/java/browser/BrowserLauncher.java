package browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.settings2.AppPreferences;

/**
 * PendingIntent flags and the restart of the app's background work after a reboot or an upgrade
 * (RebootReceiver, OnUpgradeReceiver), when the alarms it had set are gone.
 */
public final class BrowserLauncher {
    /** The daily-notification service, whose daily check restartServices sets again. */
    private static final String DAILY_NOTIFICATION_SERVICE = "jalmelia.coupon.service.DailyNotificationService";

    /** The extra that makes DailyNotificationService run its daily check. */
    private static final String EXTRA_CHECK_DAILY = "check_daily";

    private BrowserLauncher() {
    }

    /** Adds FLAG_IMMUTABLE where the platform has it (API 23 and up). */
    public static int pendingIntentFlags(int flags) {
        return Build.VERSION.SDK_INT >= 23 ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /**
     * Sets the daily notification check again (a day from now, then daily) when the user has daily
     * notifications on, and cancels it when they are off. The alarm's intent is the one that
     * AppUtils.clearReminders cancels (same service, request code 0).
     */
    public static void restartServices(Context context) {
        Intent intent = new Intent()
                .setComponent(new ComponentName(context.getPackageName(), DAILY_NOTIFICATION_SERVICE))
                .putExtra(EXTRA_CHECK_DAILY, true);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (AppPreferences.getInstance(context).isDailyNotificationEnabled()) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
