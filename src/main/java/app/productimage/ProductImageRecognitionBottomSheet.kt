/*
 * Shows a bottom sheet that labels one camera image with ML Kit, searches products for up to three
 * of the labels and lists the combined results. Once the view exists, loadProducts produces
 * labels, requestLabelSearches runs the searches or waits out a throttle, and handleResult updates
 * the list, error text and progress bar. Throttling state is shared through preferences, a
 * first-attempt timestamp and an attempt count, read and written by shouldScan and its helpers
 * under remote config keys. All work is held in one subscription set that is cleared when the view
 * is destroyed.
 */
package app.productimage

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import app.analytics3.Analytics
import android.media.Image
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.FeedApi
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import app.databinding.ListLoadingBinding
import app.di.AppComponent
import image.ImageLoader
import app.log.Logger
import delegates.ProductAdapterDelegate
import delegates.Section
import delegates.SectionAdapterDelegate
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import app.ui.inflation.TaskExtensions
import jalmelia.coupon.model.Product
import jalmelia.coupon.model.ProductWrapper
import ui.setGone
import ui.setVisible
import ui.show
import app.data.CouponUtils
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE

class ProductImageRecognitionBottomSheet(val image: Image) : BottomSheetDialogFragment() {

    /**
     * Each of these lazies calls requireContext on first use, so it must first be read while the
     * fragment is attached.
     */
    val ocrRepository by lazy { createOcrRepository() }
    private fun createOcrRepository(): FeedApi = AppComponent.get(requireContext()).getFeedApi()
    private val productApi by lazy { createProductApi() }
    private fun createProductApi(): ImageLoader = AppComponent.get(requireContext()).getImageLoader()
    private val productRepository by lazy { createCatalog() }
    private fun createCatalog(): Analytics = AppComponent.get(requireContext()).getAnalytics()

    val remoteConfig by lazy(NONE) { AppComponent.get(requireContext()).getRemoteConfig() }
    private val prefs by lazy(NONE) { AppComponent.get(requireContext()).getAppPreferences() }

    /** The labeling and the searches, cancelled when the sheet's view goes. */
    private val subscriptions = CompositeSubscription()
    /**
     * Set in onCreateView; reading binding before that throws on the non-null assertion.
     */
    private var _binding: ListLoadingBinding? = null
    val binding: ListLoadingBinding get() = _binding!!
    val searchAdapter by lazy { createSearchAdapter() }
    private fun createSearchAdapter(): ProductAdapterDelegate {
        return ProductAdapterDelegate(
            productApi, 0,
            true,
            true,
            // Clicks reported by this delegate are ignored
            { }, 2, null
        )
    }

    /**
     * Routes items by class: Product items to searchAdapter and Section items to a
     * SectionAdapterDelegate; combineLists only produces Product items.
     */
    private val mappingAdapter: ControllerAdapter by lazy { createMappingAdapter() }
    private fun createMappingAdapter(): ControllerAdapter = ControllerAdapter(buildTypeFactories())
    private fun buildTypeFactories() = mapOf(
        Pair(Product::class.java, searchAdapter),
        Pair(Section::class.java, SectionAdapterDelegate(null))
    )

    private val listAdapter by lazy { createClickAdapter() }
    private fun createClickAdapter(): FeedAdapter {
        return FeedAdapter(
            mappingAdapter,
            productRepository,
            ::onClick
        )
    }

    /**
     * Clicks on anything other than a Product are dropped; a Product opens its url.
     */
    fun onClick(item: Any) {
        if (item !is Product) return
        openProductUrl(item)
    }

    private fun openProductUrl(item: Product) {
        CouponUtils.openUrl(requireContext(), item.url)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ListLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.show()
        binding.errorText.setGone()
        binding.itemList.adapter = listAdapter
        // An empty label list still reaches requestLabelSearches, because loadProducts turns
        // labeling failures into an empty list.
        val searchRequest: Single<List<RecognitionLabel>> = loadProducts().subscribeOn(Schedulers.io())
        subscriptions.add(searchRequest.subscribe({ requestLabelSearches(it) }, Companion::logError))
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    fun requestLabelSearches(labels: List<RecognitionLabel>) {
        // Only the first three labels are searched, and each response is reduced to its product
        // list.
        val queries = labels.take(3).map { ocrRepository.search(it.text, null, null, 1).toSingle().map(::unwrapProducts) }
        // shouldScan runs with updateList true here, so this check also counts the attempt or
        // restarts the window; when it refuses, no search is subscribed and after three seconds an
        // empty list shows the error text.
        val request = if (shouldScan()) {
            Single.zip(queries) { combineLists(it) }
        } else {
            Single.just(emptyList<Any?>()).delay(3, TimeUnit.SECONDS)
        }
        val searchRequest: Single<List<Any?>> = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Results arrive on the main thread because handleResult touches views; an error goes in
        // as the error argument, leaving products null.
        subscriptions.add(searchRequest.subscribe({ handleResult(it) }, { handleResult(error = it) }))
    }

    fun loadProducts(): Single<List<RecognitionLabel>> {
        // A threshold of 0 keeps every label the labeler returns, and rotation 0 is passed for the
        // image below.
        val options = ImageLabelerOptions.Builder().setConfidenceThreshold(0f).build()
        val client = ImageLabeling.getClient(options)
        val request = client.process(InputImage.fromMediaImage(image, 0))
        return (TaskExtensions.asSingle(request) as Single<List<*>>)
            .map(::toRecognitionLabels)
            .onErrorReturn(::emptyProductList)
    }

    /**
     * A non-null list shows the list when it has items and the error text when empty; a null list
     * shows only the error text. The progress bar is hidden in both cases.
     */
    fun handleResult(products: List<*>? = null, error: Throwable? = null) {
        if (products != null) {
            Logger.debug(tag, "Loaded products: ${products.size}")
            this.listAdapter.submitList(products)
            binding.itemList.setVisible(products.isNotEmpty())
            binding.errorText.setVisible(products.isEmpty())
        } else {
            binding.errorText.show()
        }
        binding.progressBar.setGone()
    }

    // android_image_search_pause_threshold_enabled
    // android_image_search_pause_threshold_value
    // android_image_search_pause_threshold_pause_length_hours

    fun isPauseThresholdReached(diff: Long): Boolean = diff > remoteConfig.getLong("android_image_search_pause_threshold_pause_length_hours").times(60).times(60).times(1_000)

    fun isBelowAttemptLimit(value: Int): Boolean {
        val prefKey = "config_key_image_scan_attempt_count"
        val currentCount = prefs.getInt(prefKey, 0)
        return currentCount < value
    }

    /**
     * Checks and increments in one step: with a limit of 3 and a stored count of 2 it stores 3 and
     * returns true, and the next call returns false.
     */
    fun tryIncrementAttempts(value: Int): Boolean {
        val prefKey = "config_key_image_scan_attempt_count"
        val currentCount = prefs.getInt(prefKey, 0)
        return if (currentCount < value) {
            prefs.putInt(prefKey, currentCount + 1)
            true
        } else {
            false
        }
    }

    /**
     * When throttling is disabled every scan is allowed. Otherwise a missing timestamp or an
     * elapsed time past the pause length restarts the window and allows the scan; for 24 hours
     * that is 86,400,000 ms. Inside the window scans are allowed while the count is below the
     * limit, so with a limit of 3 the restarting call plus three counted calls pass. With
     * updateList false nothing is written.
     */
    fun shouldScan(updateList: Boolean = true): Boolean {
        if (!remoteConfig.getBoolean("android_image_search_pause_threshold_enabled")) return true
        val firstCheckTimeDiff: Long = getElapsedSinceFirstAttempt()
        val countThreshold = remoteConfig.getLong("android_image_search_pause_threshold_value").toInt()
        val pauseThreshold = remoteConfig.getLong("android_image_search_pause_threshold_pause_length_hours")

        Logger.warn("info", "firstCheckTimeDiff: $firstCheckTimeDiff, threshold: ${pauseThreshold.times(60).times(60).times(1_000)}")

        // A difference of 0 means no timestamp has been stored yet.
        if (firstCheckTimeDiff == 0L || isPauseThresholdReached(firstCheckTimeDiff)) {
            if (updateList) resetScanTimer()
            return true
        }
        if (updateList) {
            if (tryIncrementAttempts(countThreshold)) return true
        } else {
            if (isBelowAttemptLimit(countThreshold)) return true
        }
        return false
    }

    /**
     * Starts a new window at the current time with no counted attempts.
     */
    fun resetScanTimer() {
        prefs.putLong("config_key_image_scan_first_attempt_timestamp", System.currentTimeMillis())
        prefs.putInt("config_key_image_scan_attempt_count", 0)
    }

    /**
     * Returns 0 when no positive timestamp is stored, and otherwise the milliseconds since the
     * stored one.
     */
    fun getElapsedSinceFirstAttempt(): Long {
        val prefKey = "config_key_image_scan_first_attempt_timestamp"
        val firstAttemptAt = prefs.getLong(prefKey, 0L)
        return if (firstAttemptAt > 0) {
            val now = System.currentTimeMillis()
            val diff = now - firstAttemptAt
            diff
        } else {
            0L
        }
    }

    /**
     * confidence is always 100 when built by toRecognitionLabels, not the labeler's own score.
     */
    data class RecognitionLabel(val text: String, val confidence: Float)

    companion object {
        private fun unwrapProducts(response: ProductWrapper): List<Product> = response.products
        /**
         * Flattens every search's product list into one list and shuffles it, so products from
         * different labels are mixed.
         */
        private fun combineLists(responses: Array<out Any?>): List<Any?> = responses.map { it as List<*> }.flatMap { it }.shuffled()
        private fun emptyProductList(throwable: Throwable) = emptyList<Nothing>()
        fun logError(e: Throwable) {
            Logger.logExceptionForTag("ProductImageRecognitionBottomSheet", e)
        }

        fun toRecognitionLabels(labels: List<*>): List<RecognitionLabel> {
            // Labels with null or blank text are dropped, so text is non-null in the mapping
            // below.
            val filter = labels.filter { (it as ImageLabel).text?.isBlank() == false }
            return filter.map {
                it as ImageLabel
                RecognitionLabel(text = it.text!!, confidence = 100f)
            }
        }

    }


}
