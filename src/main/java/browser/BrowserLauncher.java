package browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.settings2.AppPreferences;

/**
 * PendingIntent flags and the restart of the app's background work at the app's start
 * (StartupHelper) and after a reboot or an upgrade (RebootReceiver, OnUpgradeReceiver), when the
 * alarms it had set are gone.
 */
public final class BrowserLauncher {
    /** The daily-notification service, whose daily check restartServices sets again. */
    private static final String DAILY_NOTIFICATION_SERVICE = "jalmelia.coupon.service.DailyNotificationService";

    /** The extra that makes DailyNotificationService run its daily check. */
    private static final String EXTRA_CHECK_DAILY = "check_daily";

    /** The service that refreshes the places that the mall notifications are shown for, and its extra. */
    private static final String CACHE_UPDATE_SERVICE = "com.telvavio.service.CacheUpdateService";
    private static final String EXTRA_CACHE_UPDATE = "cache_update";

    private BrowserLauncher() {
    }

    /** Adds FLAG_IMMUTABLE where the platform has it (API 23 and up). */
    public static int pendingIntentFlags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /**
     * Sets the daily notification check again (a day from now, then daily) when the user has daily
     * notifications on, and cancels it when they are off. The alarm's intent is the one that
     * AppUtils.clearReminders cancels (same service, request code 0). Also refreshes the places
     * cache now and then daily.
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
        Intent cacheUpdate = new Intent()
                .setComponent(new ComponentName(context.getPackageName(), CACHE_UPDATE_SERVICE))
                .putExtra(EXTRA_CACHE_UPDATE, true);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getService(context, 0, cacheUpdate, pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)));
    }
}
