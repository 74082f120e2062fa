/*
 * Fetches content from SurveyWidgetClient once an hour and caches it as a string in the default
 * SharedPreferences under "widget_content". doWork loads the user agent, fetches, asks for a retry
 * when the content is null or empty, and otherwise stores the content before reporting success.
 * The companion enqueues the job as unique periodic work that needs a network connection.
 */
package jalmelia.coupon.data.task.job

import android.content.Context
import android.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.SurveyWidgetClient
import app.di.AppComponent
import java.util.concurrent.TimeUnit
import log.forDebug

class WidgetUpdateTask(appContext: Context, parameters: WorkerParameters) : Worker(appContext, parameters) {

    override fun doWork(): Result {
        forDebug(JOB_TAG, "doWork start")

        SurveyWidgetClient.loadUserAgent(applicationContext)

        val content = SurveyWidgetClient.fetchRevision()

        // Returning retry leaves the previously stored content in place.
        if (content.isNullOrEmpty()) {
            forDebug(JOB_TAG, "Received content is empty. Retry later")
            return Result.retry()
        }

        forDebug(JOB_TAG, "Retrieved content from server: ${content.length}")

        // commit writes synchronously on the worker thread, so the content is on disk before
        // success is reported. Its boolean result is not checked.
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .edit()
            .putString(PREFS_WIDGET_CONTENT_TAG, content)
            .commit()

        return Result.success()
    }

    companion object {

        private const val JOB_TAG = "WidgetUpdateTask"
        private const val PREFS_WIDGET_CONTENT_TAG = "widget_content"

        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        fun enqueuePeriodicUpdate(context: Context) {
            AppComponent.from(context).workManager
                .enqueueUniquePeriodicWork("widget_update_periodic", ExistingPeriodicWorkPolicy.KEEP, buildRequest())
        }

        fun buildRequest(): PeriodicWorkRequest =
            PeriodicWorkRequestBuilder<WidgetUpdateTask>(1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()
    }
}
