/*
 * Checks a combined free-stuff feed in the background and posts a notification when it holds open
 * URLs that were not seen on an earlier run. bootstrap fetches the config off the main thread. It
 * then either schedules one unique periodic WorkManager job or cancels it. Each doWork run loads
 * the feed synchronously and compares item URLs against a JSON array kept in preferences. It
 * overwrites that array with the current feed, then builds a notification led by the first new
 * item and shows it unless the notifications are snoozed. countCombinedItems reads the same stored
 * array without changing it, and a feed-not-configured error makes the job cancel itself.
 */
package jalmelia.coupon.data.task.alvovel

import app.analytics3.Analytics
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.AppComponent
import app.di.AppComponent.from as appComponent
import image.ImageLoader
import logging.log
import logging.logException
import logging.recordBreadcrumb
import app.ui.inflation.LogTags.tagOf
import app.notifications.NotificationImageUtil.applyBigPicture
import org.json.JSONArray
import app.keywords.AppUtils
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.settings2.AppPreferences as AppCoreStorage
import jalmelia.coupon.LoaderActivity
import jalmelia.coupon.R
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository
import jalmelia.coupon.feature.alvovel.AlvoVelConfig
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage
import jalmelia.coupon.model.Event
import java.util.concurrent.TimeUnit

/**
 * Unique work name shared by scheduling and cancelling, so at most one periodic update job exists
 * under it.
 */
private const val JOB_TAG = "free_stuff_feed_update_task"
private const val LOG_TAG = "AlvoVelFeedUpdateTask"

/**
 * A job that will periodically fetch free stuff notifications and show a new notification
 * if new stuff found.
 */
internal class AlvoVelFeedUpdateTask(
    appContext: Context,
    parameters: WorkerParameters
) : Worker(appContext, parameters) {

    companion object {
        /**
         * Every scheduled request uses these constraints, so a run starts only while a network
         * connection is available.
         */
        private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /**
         * Retrieves the free stuff config and schedules or cancels the periodic feed update.
         */
        fun bootstrap(appContext: Context) {
            log(LOG_TAG, "Bootstrapping a new job...")
            // The config is fetched on the io scheduler and applied on the main thread; a failed
            // fetch is only logged, so any existing schedule stays as it was.
            appComponent(appContext).alvoVelConfig
                .retrieveConfig(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { config: AlvoVelConfig -> applyConfig(appComponent(appContext), config) },
                    { throwable -> logException(throwable) }
                )
        }

        private fun applyConfig(
            component: AppComponent,
            config: AlvoVelConfig
        ) {
            val settingsProvider = component.appPreferences
            // For example, an enabled feed with an interval of 60 schedules a run every 60
            // minutes, while an interval of 0 or a disabled feed preference cancels the job.
            if (isAutoUpdateEnabled(settingsProvider, config)) {
                val workManager = component.workManager
                scheduleUpdates(config, workManager)
            } else {
                val workManager = component.workManager
                cancelUpdateTask(workManager)
            }
        }

        private fun scheduleUpdates(
            config: AlvoVelConfig,
            workManager: WorkManager
        ) {
            log(LOG_TAG, "Scheduling job now to run every ${config.autoUpdateIntervalMin} minutes")
            // WorkManager raises periodic intervals below its 15-minute minimum to that minimum,
            // so small configured values do not make runs more frequent.
            val newWorkRequest = PeriodicWorkRequestBuilder<AlvoVelFeedUpdateTask>(
                config.autoUpdateIntervalMin.toLong(),
                TimeUnit.MINUTES
            ).setConstraints(constraints).build()
            // REPLACE swaps any existing request under JOB_TAG, so bootstrapping again with a new
            // interval takes effect instead of keeping the old schedule.
            workManager.enqueueUniquePeriodicWork(
                JOB_TAG,
                ExistingPeriodicWorkPolicy.REPLACE,
                newWorkRequest
            )
        }

        private fun cancelUpdateTask(workManager: WorkManager) {
            log(LOG_TAG, "Cancelling job as feed auto-update is disabled or interval set to 0")
            workManager.cancelUniqueWork(JOB_TAG)
        }

        /**
         * Both conditions must hold, and a negative interval counts as disabled just like 0.
         */
        private fun isAutoUpdateEnabled(
            settingsProvider: AppCoreStorage,
            config: AlvoVelConfig
        ) =
            settingsProvider.isAlvoVelFeedEnabled &&
                config.autoUpdateIntervalMin > 0

        /**
         * Returns the feed items whose open url isn't among the known urls stored as a JSON array.
         */
        private fun filterNewItems(
            knownUrlsJson: String?,
            items: List<AlvoVelItem>
        ): List<AlvoVelItem> {
            // A null or blank stored value means no list has been saved yet, so the method returns
            // an empty result before comparing anything; that first run then only seeds the list.
            val knownUrls = when {
                knownUrlsJson != null && !knownUrlsJson.isBlank() -> try {
                    val jsonArray = JSONArray(knownUrlsJson)
                    (0 until jsonArray.length())
                        .map { idx -> jsonArray.getString(idx) }
                        .toSet()
                } catch (e: Throwable) {
                    // Unparsable stored JSON becomes an empty set, which the isEmpty check below
                    // turns into an empty result.
                    recordBreadcrumb(tagOf(this), "Error parsing known URLs: ${e.message}")
                    emptySet()
                }

                else -> {
                    log(tagOf(this), "No known URLs cache, treating as first run")
                    return emptyList()
                }
            }

            // This also catches a stored empty array, such as one saved from a feed whose URLs
            // were all blank.
            if (knownUrls.isEmpty()) {
                // Nothing known to compare against, so no item is reported as new
                return emptyList()
            }
            val result = mutableListOf<AlvoVelItem>()
            // Feed order is kept and blank URLs never count as new; for example, known {a, b} with
            // feed [c, a, "", d] gives [c, d].
            for (item in items) {
                if (item.openUrl.isBlank().not() &&
                    item.openUrl !in knownUrls
                ) {
                    result.add(item)
                }
            }
            return result
        }

        /**
         * Counts the new items in the combined free stuff feed.
         */
        fun countCombinedItems(
            repository: AlvoVelUnifiedRepository,
            settingsProvider: AppCoreStorage
        ): Single<Int> {
            // This uses the same filtering as doWork but never writes the stored list, so counting
            // does not mark any item as seen.
            return repository.getCombined()
                .map { items: List<AlvoVelItem> -> filterNewItems(settingsProvider.alvoVelKnownUrls, items) }
                .map { filtered -> filtered.size }
        }

        private fun openUrlsJson(items: List<AlvoVelItem>): String {
            val jsonArray = JSONArray()
            // Every feed entry is stored but blank urls, so no item still in the feed counts as
            // new on a later run.
            for (item in items) {
                if (item.openUrl.isBlank().not()) {
                    jsonArray.put(item.openUrl)
                }
            }
            return jsonArray.toString() // Convert JSONArray to string
        }
    }

    override fun doWork(): Result {
        log(tagOf(this), "Started work...")
        val settingsProvider = appComponent(applicationContext).appPreferences
        val repository = appComponent(applicationContext).alvoVelRepository
        val eventsLogger = appComponent(applicationContext).analytics

        log(tagOf(this), "Loading new feed...")
        val workManager = appComponent(applicationContext).workManager
        // Load errors arrive here as an empty list, which the check below turns into a failed run.
        val feed = loadFeed(repository, workManager, eventsLogger)
        log(tagOf(this), "Loaded new free stuff feed, items number: ${feed.size}")
        // Returning before the write below leaves the stored URL list untouched when nothing was
        // loaded.
        if (feed.isEmpty()) {
            recordBreadcrumb(LOG_TAG, "Loaded free stuff feed is empty, failing job...")
            eventsLogger.logEvent(Event.of("free_stuff_loaded_feed_is_empty"))
            return Result.failure()
        }
        // Filter feed against locally cached known urls, then update known urls with this feed
        val actualNewItems = filterNewItems(settingsProvider.alvoVelKnownUrls, feed)
        log(tagOf(this), "Filtered feed size: ${actualNewItems.size}")
        // The stored list is overwritten with the current feed before any notification is built,
        // so a later run, including a retry, treats these items as known.
        settingsProvider.alvoVelKnownUrls = openUrlsJson(feed)
        // Indexing the first item is only reached after the empty check above, so the feed has at
        // least one element here.
        settingsProvider.setAlvoVelFeedLastItemTitle(feed[0].title)
        if (actualNewItems.isEmpty()) {
            log(tagOf(this), "No new items found, finishing job...")
            eventsLogger.logEvent(Event.of("free_stuff_loaded_feed_filtered_empty"))
            return Result.success()
        }
        log(tagOf(this), "Found ${actualNewItems.size} genuinely new items, generating notification...")
        val notification = buildNotification(
            applicationContext,
            appComponent(applicationContext).imageLoader,
            eventsLogger,
            settingsProvider,
            actualNewItems
        )
        // buildNotification returns null only when no channel ID is stored.
        if (notification == null) {
            recordBreadcrumb(LOG_TAG, "Couldn't create a notification, retry later...")
            // Couldn't create notification. Will try later
            return Result.retry()
        }
        log(tagOf(this), "Publishing notification...")
        val manager = appComponent(applicationContext).notificationManager
        showNotification(notification, manager, settingsProvider, eventsLogger)
        log(tagOf(this), "Notification has been sent, finishing job...")
        return Result.success()
    }

    private fun loadFeed(
        repository: AlvoVelUnifiedRepository,
        manager: WorkManager,
        eventsLogger: Analytics
    ): List<AlvoVelItem> = try {
        // toBlocking().value() waits for the Single on the worker's background thread and rethrows
        // its error, which is handled in the catch below.
        repository.getCombined().toBlocking().value()
    } catch (error: Throwable) {
        // A feed with no configured URL cancels the unique job so it stops running; any other
        // error is reported to analytics. In both cases the result is an empty list.
        when (error) {
            is AlvoVelConfigStorage.FeedNotConfiguredException -> {
                log(
                    LOG_TAG,
                    "Seems like feed isn't properly configured (no feed url found in config storage)," +
                        " disabling auto-update task..."
                )
                cancelUpdateTask(manager)
            }
            else -> {
                eventsLogger.logError("free_stuff_feed_load_failed", "Error updating feed", error)
            }
        }
        emptyList()
    }

    private fun buildNotification(
        context: Context,
        imageLoader: ImageLoader,
        eventsLogger: Analytics,
        settingsProvider: AppCoreStorage,
        newItems: List<AlvoVelItem>
    ): Notification? {
        // Without a stored channel ID there is no channel to post to, so no notification is built.
        val channelId = settingsProvider.alvoVelNotificationLastChannelId
        if (channelId == null) {
            recordBreadcrumb(LOG_TAG, "Free stuff channel ID is null!")
            eventsLogger.logEvent(Event.of("free_stuff_notifications_no_channel_id"))
            return null
        }
        // Tapping opens LoaderActivity with the first new item's URL. FLAG_ONE_SHOT lets the
        // pending intent fire only once, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing pending intent that has the same request code.
        val notificationUrl = newItems[0].openUrl
        val intent = Intent(context, LoaderActivity::class.java)
        intent.action = "open_url"
        intent.putExtra("extra_url", notificationUrl)
        intent.putExtra("extra_url_open_external", true)
        intent.putExtra("extra_feed_updated", true)
        val flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        val contentIntent = PendingIntent.getActivity(
            context,
            200,
            intent,
            AppUtils.immutableFlag(flags)
        )
        // With three new items the content reads "And 2 more, tap to view" and the title reads
        // "[+2  more] " followed by the first item's title; a single item uses its own description
        // and title.
        @Suppress("MagicNumber")
        val content = if (newItems.size > 1) {
            "And ${newItems.size - 1} more, tap to view"
        } else {
            newItems[0].description
        }
        // The snooze action starts AlvoVelFeedNotificationService with the intent built by
        // createSnoozeIntent.
        val snoozeIntent = PendingIntent.getService(
            context,
            200,
            AlvoVelFeedNotificationService.createSnoozeIntent(context),
            AppUtils.immutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        @Suppress("MagicNumber")
        val title = if (newItems.size > 1) {
            "[+${newItems.size - 1}  more] ${newItems[0].title}"
        } else {
            newItems[0].title
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.service_app)
            .addAction(
                0,
                "Snooze for 4hrs",
                snoozeIntent
            )
        // Sound and vibration settings are read but not applied to the notification
        settingsProvider.isAlvoVelNotificationSoundEnabled
        settingsProvider.isAlvoVelNotificationVibrateEnabled
        // Apply thumbnail image to the notification if possible
        applyBigPicture(
            builder,
            content,
            imageLoader,
            eventsLogger,
            newItems
                .mapNotNull { it.imageUrl }
        )
        val notification = builder.build()
        return notification
    }

    private fun showNotification(
        notification: Notification,
        manager: NotificationManager,
        settingsProvider: AppCoreStorage,
        eventsLogger: Analytics
    ) {
        // 14400000 ms is 4 × 60 × 60 × 1000, or 4 hours, which matches the snooze action label.
        // For example, a snooze stored at T blocks a run at T+3h, while a run at T+5h posts the
        // notification.
        if (System.currentTimeMillis() - settingsProvider.alvoVelNotificationSnoozeTime >
            14400000L
        ) {
            // Because the ID is fixed, each new post replaces the previous free-stuff notification
            // instead of stacking beside it.
            manager.notify(50100, notification)
        } else {
            log(tagOf(this), "Can't show free stuff notification: notifications have been snoozed")
            eventsLogger.logEvent(Event.of("free_stuff_notifications_snoozed"))
        }
    }
}
