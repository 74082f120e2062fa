/*
 * Runs as a periodic WorkManager job that reads stored birthdays and posts a notification for each
 * one whose stored day plus one and month equal today's date. Tapping the notification opens
 * LoaderActivity. The companion either schedules the job as unique periodic work or cancels it,
 * depending on the kill-switch flag check. Scheduled runs use an interval in days taken from a
 * feature flag and wait until the battery is not low. Because the KEEP policy is used, an existing
 * schedule is left unchanged even if the interval flag changes later.
 */
package jalmelia.coupon.feature.misc

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.keywords.AppUtils
import app.di.AppComponent
import featureflag.getLongValue
import featureflag.isEnabled
import app.settings2.AppPreferences
import app.coupons.storage.CouponStore
import java.util.Calendar
import java.util.concurrent.TimeUnit
import jalmelia.coupon.LoaderActivity
import jalmelia.coupon.R
import jalmelia.coupon.model.Birthday

class BirthdaySyncJob(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val birthdays = CouponStore.getBirthdays(applicationContext)
        if (birthdays.size == 0) return Result.success()

        val cal = Calendar.getInstance()
        birthdays.forEach {
            // Calendar.DATE is 1-based and MONTH 0-based, so a stored day 14 with month 2 matches
            // 15 March.
            if (it.day + 1 == cal.get(Calendar.DATE) && it.month == cal.get(Calendar.MONTH))
                notifyBirthday(it)
        }
        // Success is returned whether or not any notification was posted.
        return Result.success()
    }

    fun notifyBirthday(birthday: Birthday) {
        val manager = AppComponent.get(applicationContext).notificationManager
        val title = applicationContext.getString(R.string.birthday_notif_title)
        val message = applicationContext.getString(R.string.birthday_notif_msg)
            .format(birthday.firstName)
        val intent = Intent(applicationContext, LoaderActivity::class.java).apply {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val intentFlags = AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every birthday notification share one
        // PendingIntent, which is updated on each call.
        val actionIntent = PendingIntent.getActivity(applicationContext, 0, intent, intentFlags)
        val prefs = AppPreferences.getInstance(applicationContext)

        // Without the sound preference, only the light and vibration defaults apply. With it, all
        // defaults apply, sound included.
        val notification = NotificationCompat.Builder(applicationContext, "jalmelia.notifications.firebase_v3")
            .setLights(Color.RED, 300, 10000)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentIntent(actionIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title))
            .setDefaults(
                if (prefs.hasNotificationSound())
                    Notification.DEFAULT_ALL
                else
                    Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE
            ).setContentText(message)
            .setContentTitle(title).build()
        // The birthday id serves as the notification id, so different birthdays get separate
        // notifications and a repeat for the same birthday replaces the earlier one.
        manager.notify(birthday.id, notification)
    }

    companion object {

        private val constraints = Constraints.Builder().setRequiresBatteryNotLow(true).build()

        fun isEnabled(context: Context): Boolean = isEnabled(BirthdaySyncKillSwitchFlag.INSTANCE, context)

        fun enqueue(context: Context) {
            val manager = AppComponent.get(context).workManager
            if (isEnabled(context)) {
                manager.enqueueUniquePeriodicWork("BirthdaySyncJob", ExistingPeriodicWorkPolicy.KEEP, createWorkRequest(context))
            } else {
                manager.cancelUniqueWork("BirthdaySyncJob")
            }
        }

        /**
         * The flag value is read as a number of days, so a value of 1 asks for roughly daily runs.
         */
        fun createWorkRequest(context: Context): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(
                BirthdaySyncJob::class.java,
                getLongValue(BirthdaySyncIntervalFlag.INSTANCE, context), TimeUnit.DAYS
            ).setConstraints(constraints).build()
    }
}
