package jalmelia.coupon.tools;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import jalmelia.coupon.feature.evrorex.task.EvroRexSyncTask;
import jalmelia.coupon.feature.misc.BirthdaySyncJob;
import jalmelia.coupon.feature.user.settings.task.UserSettingsSyncTask;
import jalmelia.coupon.service.firebase.MessagingService;

/**
 * The Application's start-up steps that must run before any screen or service posts: the
 * notification channels (MessagingService's set, with its legacy channels removed), without which
 * Android 8 and later drops every notification; and the app's periodic work.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void setup(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            MessagingService.setupNotificationChannels(application, notificationManager);
        }
        // the daily coupons check and the places cache refresh, armed as after a reboot (a fresh install has none)
        browser.BrowserLauncher.restartServices(application);
        schedulePeriodicWork(application);
    }

    /**
     * The periodic work, each behind the switch it checks itself: the price watch's daily re-price,
     * the birthdays' sync and the user settings' daily sync (unique work, kept when already there).
     * WorkManager is set up before the Application (the manifest's androidx.startup provider).
     */
    private static void schedulePeriodicWork(Application application) {
        EvroRexSyncTask.Companion.scheduleSync(application);
        BirthdaySyncJob.Companion.enqueue(application);
        UserSettingsSyncTask.Companion.bootstrap(application);
    }
}
