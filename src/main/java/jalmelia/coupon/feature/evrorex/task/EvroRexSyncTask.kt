/*
 * Once a day, as periodic WorkManager work, checks whether monitored products' fetched prices
 * differ from their stored history, saves the new prices, and posts one notification when any
 * changed price is at or below its product's target. doWork runs a fixed pipeline: loadProducts,
 * fetchCurrentPrices, findPriceChanges, savePriceChanges, filterBelowTarget, then
 * buildNotification and publishNotification. It stops early with success, retry or failure when a
 * stage yields nothing or saving fails. Between stages, data moves as lists of Product2 paired
 * with a fetched price, and scheduleSync enqueues or cancels the work according to a preference
 * flag.
 */
package jalmelia.coupon.feature.evrorex.task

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
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.AppComponent
import image.ImageLoader
import app.keywords.AppUtils as PendingIntentUtils
import app.log.Logger
import app.ui.inflation.LogTags
import app.notifications.NotificationImageUtil
import app.pricing.PriceEntry
import app.pricing.Product2
import app.pricing.amazon.AmazonPriceFetcher
import app.product.ProductRepository
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import jalmelia.coupon.LoaderActivity
import jalmelia.coupon.domain.model.evrorex.AmazonProductPrice
import jalmelia.coupon.model.Event

/**
 * The Worker base class calls doWork once per run on a background thread, so the repository and
 * fetch calls below block that thread directly.
 */
class EvroRexSyncTask(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Logger.debug(LogTags.tagOf(this), "Starting execution...")
        // The dependencies are looked up from AppComponent on every run rather than kept in
        // fields, and are passed to the helpers as arguments.
        val productRepository = AppComponent.of(applicationContext).productRepository
        val imageLoader = AppComponent.of(applicationContext).imageLoader
        val analytics = AppComponent.of(applicationContext).analytics
        val notificationManager = AppComponent.of(applicationContext).notificationManager

        Logger.debug(LogTags.tagOf(this), "Retrieving products to monitor...")
        val products = loadProducts(productRepository)
        Logger.debug(LogTags.tagOf(this), "Retrieved products size: " + products.size)
        if (products.isEmpty()) {
            Logger.debug(LogTags.tagOf(this), "Products list is empty, finishing job...")
            analytics.logEvent(Event.of("price_monitor_products_list_empty"))
            // loadProducts also returns an empty list when its read fails, so a failed read ends
            // the run as success, not retry, and the job waits for the next period.
            return Result.success()
        }

        Logger.debug(LogTags.tagOf(this), "Loading current prices for products...")
        val prices = fetchCurrentPrices(products)
        Logger.debug(LogTags.tagOf(this), "Retrieved prices: " + prices.size)
        if (prices.isEmpty()) {
            Logger.debug(LogTags.tagOf(this), "No current prices has been received, will try again later...")
            analytics.logEvent(Event.of("price_monitor_prices_retrieval_failed"))
            // fetchCurrentPrices turns any fetch error into an empty list, and nothing has been
            // stored yet, so WorkManager can rerun the job later without side effects.
            return Result.retry()
        }

        Logger.debug(LogTags.tagOf(this), "Checking if we have any price changes since last check...")
        val priceChanges = findPriceChanges(products, prices)
        Logger.debug(LogTags.tagOf(this), "Calculated number of price changes: " + priceChanges.size)
        if (priceChanges.isEmpty()) {
            Logger.debug(LogTags.tagOf(this), "No price changes found since last check, finishing job...")
            analytics.logEvent(Event.of("price_monitor_no_price_changes"))
            return Result.success()
        }

        // Prices are saved before the target filter, so every changed price is stored even when no
        // notification follows, and the next run compares against it.
        Logger.debug(LogTags.tagOf(this), "Persisting price updates to local storage...")
        val isSaved = savePriceChanges(productRepository, priceChanges)
        if (!isSaved) {
            analytics.logEvent(Event.of("price_monitor_changes_write_failed"))
            Logger.recordBreadcrumb("EvroRexSyncTask", "There was an error submitting price change results, terminating job...")
            // Failure ends this run without retry, and some prices may already be stored because
            // savePriceChanges attempts every item.
            return Result.failure()
        }

        Logger.debug(LogTags.tagOf(this), "Filtering price changes to only those, where price decreased below expected target price")
        val changesWithReachedTarget = filterBelowTarget(priceChanges)
        Logger.debug(LogTags.tagOf(this), "Number of products with price drop below target: " + changesWithReachedTarget.size)
        if (changesWithReachedTarget.isEmpty()) {
            analytics.logEvent(Event.of("price_monitor_no_price_drops"))
            Logger.debug(LogTags.tagOf(this), "No product has a decreased size, no notification needed. Finishing job...")
            return Result.success()
        }

        Logger.debug(LogTags.tagOf(this), "Generating an update notification for price changes...")
        // changesWithReachedTarget is non-empty here, which buildTitle and buildSummaryText need
        // because they index element 0.
        val notification = buildNotification(imageLoader, analytics, changesWithReachedTarget)
        Logger.debug(LogTags.tagOf(this), "Publishing notification...")
        publishNotification(notification, notificationManager)
        Logger.debug(LogTags.tagOf(this), "Notification has been published. Finishing job...")
        analytics.logEvent(Event.of("price_monitor_notification_is_out"))
        return Result.success()
    }

    fun fetchCurrentPrices(products: List<Product2>): List<AmazonProductPrice> {
        // Product ids are sent as ASINs, and findPriceChanges matches the returned
        // AmazonProductPrice ids against these same ids.
        val asins = products.map { it.id }
        Logger.debug(LogTags.tagOf(this), "Fetching prices directly for ${asins.size} ASINs")
        return try {
            AmazonPriceFetcher.fetchPrices(asins)
        } catch (e: Throwable) {
            Logger.logException("EvroRexSyncTask", "Error fetching prices directly", e)
            emptyList()
        }
    }

    /**
     * The comparison is inclusive: with a target of 30.0, a new price of 30.0 passes and 30.01
     * does not.
     */
    fun filterBelowTarget(priceChanges: List<Pair<Product2, Double>>): List<Pair<Product2, Double>> {
        return priceChanges
                .filter { it.second <= it.first.targetPrice }
    }

    /**
     * An empty list yields true, because firstOrNull finds no false and the elvis operator
     * supplies true.
     */
    fun savePriceChanges(productRepository: ProductRepository, prices: List<Pair<Product2, Double>>): Boolean {
        // Every change is attempted; the result is false if any of them failed
        return prices
                .map { savePriceChange(it.first.id, it.second, productRepository) }
                .firstOrNull { !it } ?: true
    }

    fun savePriceChange(id: String, newPriceValue: Double, productRepository: ProductRepository): Boolean {
        return try {
            // A non-null value from get() is treated as the write's error: it is thrown here and
            // caught below, so it yields false just like an exception from the call itself.
            productRepository.addProductFromCoupon(id, newPriceValue).get()?.also { throw it }
            true
        } catch (e: Throwable) {
            Logger.logException("EvroRexSyncTask", "There was an error submitting price change", e)
            false
        }
    }

    fun loadProducts(productRepository: ProductRepository): List<Product2> {
        return try {
            // Waits for the first list that the products stream emits, and any error ends in the
            // catch as an empty list.
            productRepository.products.toBlocking().first() as List<Product2>
        } catch (e: Throwable) {
            Logger.logException("EvroRexSyncTask", "There was an error retrieving local products", e)
            emptyList()
        }
    }

    fun findPriceChanges(products: List<Product2>, prices: List<AmazonProductPrice>): List<Pair<Product2, Double>> {
        val pricesByProductId = prices.associateBy { it.id }
        return products
                .filter { pricesByProductId.containsKey(it.id) }
                .filter { !it.priceHistory.isEmpty() }
                .filter {
                    // The comparator orders by date ascending, so this takes the value of the
                    // latest-dated entry.
                    val lastPrice = priceEntriesOf(it).sortedWith(LowestThresholdComparator()).last().value
                    // getValue cannot miss here, because the first filter kept only products whose
                    // id is in the map.
                    val currentPrice = pricesByProductId.getValue(it.id).amount
                    // Differences of 0.001 or less count as unchanged, so a last price of 19.99
                    // against a current 19.9905 (difference 0.0005) is dropped.
                    abs(currentPrice - lastPrice) > 0.001
                }
                .map { Pair(it, pricesByProductId.getValue(it.id).amount) }
    }

    fun buildNotification(imageLoader: ImageLoader, analytics: Analytics, changesWithReachedTarget: List<Pair<Product2, Double>>): Notification {
        val intent = Intent(applicationContext, LoaderActivity::class.java)
        intent.putExtra("extra_open_url", "jalmelia://open_tab/price")
        // Request code 200 is reused on every run, and FLAG_UPDATE_CURRENT refreshes the extras of
        // an existing matching intent; the flags go through PendingIntentUtils.immutableFlag
        // first.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 200, intent, PendingIntentUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT))

        val summary = buildSummaryText(changesWithReachedTarget)
        val notificationBuilder = NotificationCompat.Builder(applicationContext, "jalmelia.notifications.price_monitor")
                .setContentTitle(buildTitle(changesWithReachedTarget))
                .setStyle(NotificationCompat.BigTextStyle().bigText(summary))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(2131231149)
        // Every product that reached its target contributes an image URL, which
        // NotificationImageUtil receives together with the summary text.
        val imageUrls = changesWithReachedTarget.map { it.first.imageUrl }
        NotificationImageUtil.applyBigPicture(notificationBuilder, summary, imageLoader, analytics, imageUrls)
        return notificationBuilder.build()
    }

    fun buildTitle(changesWithReachedTarget: List<Pair<Product2, Double>>): String {
        // Two or more changes get a general title, and exactly one gets a title formatted with
        // that product's name.
        return if (changesWithReachedTarget.size > 1) {
            applicationContext.getString(2131952426)
        } else {
            applicationContext.getString(2131952428, changesWithReachedTarget[0].first.name)
        }
    }

    fun buildSummaryText(changesWithReachedTarget: List<Pair<Product2, Double>>): String {
        if (changesWithReachedTarget.size > 1) {
            return applicationContext.getString(2131952425, changesWithReachedTarget.size)
        }

        val change = changesWithReachedTarget[0]
        // Takes the value of the earliest-dated history entry, since ThresholdComparator sorts
        // dates ascending; with no PriceEntry items it falls back to the new price, which makes
        // the percentage 0.
        val lowestPriceValue = priceEntriesOf(change.first)
                .sortedWith(ThresholdComparator())
                .firstOrNull()
                ?.value
                ?: change.second
        // Drop relative to that entry: an earliest price of 50.0 and a new price of 40.0 give (1 -
        // 0.8) * 100 = 20.0, and a zero base gives 0.0 instead of an infinite result.
        val cutOutPercent = if (lowestPriceValue != 0.0) {
            (1 - change.second / lowestPriceValue) * 100
        } else {
            0.0
        }

        // The format arguments are the percentage, the product name and the new price, in that
        // order.
        return applicationContext.getString(2131952427, cutOutPercent, change.first.name, change.second)
    }

    fun publishNotification(notification: Notification, notificationManager: NotificationManager) {
        // Because the id 50200 is fixed, a later run's notification replaces one from an earlier
        // run that is still shown.
        notificationManager.notify(50200, notification)
    }

    /**
     * Product2 declares its history as a raw List; its entries are PriceEntry (MonitoredProduct's
     * element type), so they are read as such here.
     */
    private fun priceEntriesOf(product: Product2): List<PriceEntry> =
            product.priceHistory.filterIsInstance<PriceEntry>()

    /**
     * Orders entries by date ascending, and compareValues places a null date before any non-null
     * one.
     */
    class ThresholdComparator : Comparator<PriceEntry> {
        override fun compare(o1: PriceEntry, o2: PriceEntry): Int {
            return compareValues(o1.date, o2.date)
        }
    }

    /**
     * Uses the same date order; sortedWith is stable, so entries with equal dates keep their
     * history order and last() takes the later one in the list.
     */
    class LowestThresholdComparator : Comparator<PriceEntry> {
        override fun compare(o1: PriceEntry, o2: PriceEntry): Int {
            return compareValues(o1.date, o2.date)
        }
    }

    companion object {
        val connectedConstraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val syncConstraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        /**
         * KEEP leaves already enqueued unique work untouched, so repeated scheduleSync calls do
         * not restart the daily period.
         */
        val existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP

        fun scheduleSync(appContext: Context) {
            Logger.debug("EvroRexSyncTask", "Bootstrapping a new job...")
            // The flag is read on each call, so calling again after it changes either enqueues the
            // daily job or cancels it under the same unique name.
            if (AppComponent.of(appContext).appPreferences.isEvroRexEnabled) {
                val workRequest = PeriodicWorkRequest.Builder(EvroRexSyncTask::class.java, 1L, TimeUnit.DAYS)
                        .setConstraints(connectedConstraints)
                        .build()
                AppComponent.of(appContext).workManager
                        .enqueueUniquePeriodicWork("price_monitor_sync_task", existingWorkPolicy, workRequest)
            } else {
                AppComponent.of(appContext).workManager.cancelUniqueWork("price_monitor_sync_task")
            }
        }
    }
}
