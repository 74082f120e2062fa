package com.nortafen.m2m.internal.util

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.TaskStackBuilder
import com.nortafen.m2m.internal.M2MServiceUtil
import com.nortafen.m2m.internal.analytics.AnalyticsManager

/**
 * Creates the PendingIntent for notifications
 */
class NotificationHandler {

    var analyticsManager: AnalyticsManager? = null

    /**
     * Creates [PendingIntent] for the start Intent to be called
     * @param id - ID the notification is to be displayed with
     * @param message - the message that was set for the notification
     * @param title - the title that was set for the notification
     * @param notificationType - type of notification such as: Local, Publisher
     * @return PendingIntent that will call the specified Activity with the added Intents
     */
    fun createPendingIntent(context: Context, id: Int, m2m_entry: Boolean, message: String, title: String, notificationType: String): PendingIntent? {
        val displayIntent: Intent? = createLaunchIntent(context, id, m2m_entry, message, title, notificationType)
        val stackBuilder = TaskStackBuilder.create(context)
        // If the launch intent could not be built, the stack stays empty.
        if (displayIntent != null) {
            stackBuilder.addNextIntent(displayIntent)
        }
        // FLAG_IMMUTABLE only exists from API 23. The notification id is the request code, so
        // each notification id keeps its own PendingIntent and FLAG_UPDATE_CURRENT only replaces
        // the extras of an earlier call with the same id.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stackBuilder.getPendingIntent(
                    id,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        else {
            stackBuilder.getPendingIntent(
                    id,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Creates the Intent to be launched when a notification is selected
     * @param id - ID the notification is to be displayed with
     * @param message - the message that was set for the notification
     * @param title - the title that was set for the notification
     * @param notificationType - type of notification such as: Local, Publisher
     * @return Intent that will call the specified Activity with the added Extras
     */
    private fun createLaunchIntent(context: Context, id: Int, m2m_entry: Boolean, message: String, title: String, notificationType: String): Intent? {
        val packageName: String = context.packageName
        // gets the default LAUNCHER activity for the app
        val launchIntent: Intent = context.packageManager.getLaunchIntentForPackage(packageName)!!
        val componentName: ComponentName = launchIntent.component!!
        val launchActivityName: String = componentName.className
        var displayIntent: Intent? = null
        try {
            displayIntent = Intent(context, Class.forName(launchActivityName))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        if (displayIntent != null) {
            displayIntent.setPackage(packageName)
            // NEW_TASK is needed because this starts from outside an activity. CLEAR_TASK drops
            // the existing task, so the launcher activity becomes its only root.
            displayIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            displayIntent.putExtra("id", id)
            displayIntent.putExtra("m2m_entry", m2m_entry)
            displayIntent.putExtra("message", message)
            displayIntent.putExtra("title", title)

            // Runs after the extras are set, so M2MServiceUtil sees the complete intent.
            M2MServiceUtil.prepareIntent(context, displayIntent)
        }

        // Track click events
        trackNotificationTap(notificationType)
        return displayIntent
    }

    /**
     * Track analytics events
     * @param notificationType - Type of notification that is being tracked
     */
    private fun trackNotificationTap(notificationType: String) {
        try {
            // track publisher_push_notification_tap and local_push_notification_tap
            if (notificationType == "pub_push") {
                analyticsManager?.logEvent("publisher_push_notification_tap")
            } else if (notificationType == "local_push") {
                analyticsManager?.logEvent("local_push_notification_tap")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
