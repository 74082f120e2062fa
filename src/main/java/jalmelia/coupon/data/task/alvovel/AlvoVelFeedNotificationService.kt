/*
 * A started service that, on receiving the snooze intent built by its companion, records the
 * current time as the snooze time in app preferences and cancels a posted notification; any other
 * intent only gets the default start result.
 */
package jalmelia.coupon.data.task.alvovel

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.di.AppComponent as AppContainer

class AlvoVelFeedNotificationService : Service() {
    companion object SnoozeIntentFactory {
        /**
         * Targets this service explicitly; the action string must match the check in
         * onStartCommand.
         */
        fun createSnoozeIntent(context: Context): Intent {
            val intent = Intent(context, AlvoVelFeedNotificationService::class.java)
            intent.action = "action_snooze"

            return intent
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == "action_snooze") {
            snoozeNotification()
        }

        // A null intent has a null action, so it skips snoozing and reaches the base Service
        // result.
        return super.onStartCommand(intent, flags, startId)
    }

    // Stores the snooze time and dismisses the free stuff notification
    fun snoozeNotification() {
        AppContainer.from(this).appPreferences.setAlvoVelNotificationSnoozeTime(System.currentTimeMillis())

        val notificationManager = AppContainer.from(this).notificationManager
        notificationManager.cancel(50100)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Not used
        return null
    }
}
