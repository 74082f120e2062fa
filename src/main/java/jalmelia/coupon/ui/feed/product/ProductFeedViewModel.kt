/*
 * Runs a store's product feed screen. setStore fixes the store once, then starts two background
 * loads: related stores and the first page of ranked products; onScrolledNextPage asks for later
 * pages. Each product page is checked against a set of price-monitored ids, which is filled from
 * the price monitor repository while the first page loads. Pages are appended to a product list
 * that is published, followed by the all-stores label, through one LiveData state. Toggling
 * monitoring changes the id set and the published list at once, then sends the add or remove
 * request in the background. One CompositeSubscription holds every request and is cleared with the
 * view model.
 */
package jalmelia.coupon.ui.feed.product

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backend.CategoriesApi
import app.data.CouponUtils
import app.di.AppComponent.from as getFrom
import app.log.Logger
import app.log.StoreLoader
import logging.tagOf
import app.product.ProductRepository as EvroRexRepository
import products.ProductRepository
import recent.RecentlyViewedRepository
import rx.Completable
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import jalmelia.coupon.R
import jalmelia.coupon.domain.model.store.StoreV2
import jalmelia.coupon.model.Product
import app.pricing.Product2
import jalmelia.coupon.model.obsolete.Store
import ui.getAppContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Most state is in atomics and concurrent collections because parts of the pipelines run on IO
 * threads; products and state are only written from main-thread callbacks.
 */
internal class ProductDetailsViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Each dependency is taken from the application component on first use, so creating the view
     * model does not touch the component.
     */
    val repository: CategoriesApi by lazy { createRepository(application) }
    private val feedService: ProductRepository by lazy { createFeedService(application) }
    val evroRexRepository: EvroRexRepository by lazy { createEvroRexRepository(application) }
    private val recentlyViewedRepository: RecentlyViewedRepository by lazy { getFrom(application).recentlyViewedRepository }

    /**
     * Stays null until setStore; compareAndSet(null, ...) there lets it be set just once.
     */
    private val storeName = AtomicReference<String>()
    private val storeCode = AtomicReference<String?>()
    /**
     * True while a page request is in flight; doOnTerminate resets it on both success and error.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * Becomes false after the first empty page, and nothing sets it back, so paging stops for
     * good.
     */
    private val hasMorePages = AtomicBoolean(true)
    /**
     * Incremented before each fetch, so the first request asks for page 1, which
     * recordMonitoredIds relies on.
     */
    private val pageIndex = AtomicInteger(0)
    /**
     * Keys have every character outside a-zA-Z0-9 removed; the map is filled once and reused.
     */
    private val storeUrlsByName: MutableMap<String, Store> = ConcurrentHashMap()

    private val subscriptions = CompositeSubscription()

    private var products: List<Product> = ArrayList()
    private val state: MutableLiveData<ViewState> = MutableLiveData(ViewState())

    /**
     * Loaded lazily and appended after the products each time the feed is published.
     */
    val allStoresLabel: String by lazy { loadAllStoresLabel() }

    /**
     * Using as thread-safe cache of the monitored product ids.
     */
    private val priceMonitoredIds = CopyOnWriteArraySet<String>()

    /**
     * Holds only data for the feed, does not have any data for modals, etc.
     */
    data class ViewState(
        val mainFeed: List<Any> = emptyList(),
        val relatedStores: List<StoreV2> = emptyList()
    )

    private fun loadAllStoresLabel(): String =
        getAppContext(this@ProductDetailsViewModel).getString(R.string.lbl_category_all_stores)

    /**
     * An empty page only stops paging and publishes nothing; pages of 20, 20 and 0 leave 40
     * products and no further loads.
     */
    private fun handleProducts(newProducts: Collection<Product>) {
        hasMorePages.set(newProducts.isNotEmpty())
        if (newProducts.isNotEmpty()) {
            products = products + newProducts
            publishState()
        }
    }

    fun setStore(storeName: String, storeCode: String?) {
        // A second call logs an error and loads nothing, even with a different store.
        if (!this.storeName.compareAndSet(null, storeName)) {
            Logger.logError(tagOf(this@ProductDetailsViewModel), "Store name has already been set")
            return
        }
        this.storeCode.set(storeCode)

        // Related stores and products load in parallel; each result copies the current state, so
        // neither overwrites the other.
        loadRelatedStores(this.storeName.get())

        loadProductPage()
    }

    private fun loadProductPage() {
        Logger.debug(tagOf(this@ProductDetailsViewModel), "Load products page: ${pageIndex.get()}")

        // Checked before the loading flag, so a finished feed never sets isLoading.
        if (!hasMorePages.get()) {
            Logger.debug(
                tagOf(this@ProductDetailsViewModel),
                "No more pages available, can't load"
            )
            return
        }

        if (!isLoading.compareAndSet(false, true)) {
            Logger.debug(
                tagOf(this@ProductDetailsViewModel),
                "Another page of products is currently being loaded, skipping update..."
            )
            return
        }

        // pageIndex is incremented when the call is built, so after an error (only logged) the
        // next scroll asks for the following page.
        this.subscriptions.add(
            (feedService
                .fetchRankedProducts(
                    this.storeName.get(), this.storeCode.get(), pageIndex.incrementAndGet()
                ) as Observable<Collection<Product>>)
                .subscribeOn(Schedulers.io())
                .doOnNext { products -> recordMonitoredIds(products) }
                .map { products -> markMonitoredProducts(products) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { finishLoading() }
                .subscribe(
                    { products -> handleProducts(products) },
                    { e -> Logger.logException(e) }
                )
        )
    }

    /**
     * The store URL map is filled in doOnSuccess on the IO thread before map builds the stores
     * that look URLs up in it.
     */
    private fun loadRelatedStores(storeName: String) {
        subscriptions.add((repository
            .getCategory(storeName) as Single<List<String>>)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { loadStoreUrlMap(it) }
            .map { storeNames -> buildRelatedStores(storeNames) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { stores -> notifyRelatedStoresChange(stores) },
                { e -> Logger.logException(e) }
            ))
    }

    private fun publishState() {
        // The value is never null because it starts as ViewState(); copy keeps relatedStores as
        // they are.
        state.value = state.value!!
            .copy(mainFeed = products + allStoresLabel)
    }

    private fun notifyRelatedStoresChange(stores: List<StoreV2>) {
        Logger.debug(
            tagOf(this@ProductDetailsViewModel),
            "Loaded related stores: ${stores.size}, with image url = ${stores.filter { it.promoLogo != null }.size}"
        )
        // copy keeps the current mainFeed.
        state.value = state.value!!
            .copy(relatedStores = stores)
    }

    fun getState(): LiveData<ViewState> = state

    /**
     * The click is always reported, but only a product with the flag false goes on; true and null
     * are ignored, so this path can only add monitoring.
     */
    fun onEvroRexClick(product: Product) {
        CouponUtils.reportProductClick(getAppContext(this@ProductDetailsViewModel))

        //  Don't process click if product is already being monitored
        if (product.evroRexEnabled == false) {
            toggleEvroRex(product)
        }
    }

    /**
     * A null flag is ignored, true removes the product and false adds it, but only with a non-zero
     * price and a merchant name.
     */
    fun toggleEvroRex(product: Product) {
        Logger.debug(
            tagOf(this@ProductDetailsViewModel),
            "On product price monitor click: $product"
        )
        if (product.evroRexEnabled == null) {
            // Skipping clicks on products that can't be monitored
            return
        }

        // A missing price becomes 0.0, which stops the add branch below.
        val price: Double = product.firstAvailablePriceValue() ?: 0.0

        val request: Completable = if (product.evroRexEnabled == true) {
            // The id leaves the set before the request runs, so the list rebuilt below already
            // shows the new flag.
            priceMonitoredIds.remove(product.id)

            evroRexRepository
                .removeProduct(product.id)
        } else {
            if (price == 0.0 || product.merchantName == null) {
                Logger.logError(
                    tagOf(this@ProductDetailsViewModel),
                    "Skipping price monitor add: zero price or null merchant"
                )
                return
            }
            // Added before the request for the same reason; a failed request is only logged and
            // the set keeps the id.
            priceMonitoredIds.add(product.id)

            evroRexRepository
                .addProduct(
                    product.id,
                    product.merchantName!!,
                    product.title,
                    product.description,
                    product.url,
                    product.largeFallbackPicture,
                    price,
                    null
                )
        }

        // Only the matching product is copied, with its flag read back from the set; a product
        // with id "7" that was just added becomes evroRexEnabled true.
        val newProducts = products.map { p ->
            if (product.id == p.id) {
                p.copySelf(
                    newEvroRexEnabled = priceMonitoredIds.contains(p.id)
                )
            } else {
                p
            }
        }
        products = newProducts
        // Published before the request finishes, so the UI reflects the toggle at once.
        publishState()

        subscriptions.add(
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onEvroRexHandled() },
                    { error -> Logger.logException(error) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes every pending load and monitoring request.
        subscriptions.clear()
    }

    /**
     * An opened product is saved to the recently viewed deals, as the main feed does with each
     * deal it opens.
     */
    fun onProductClick(product: Product) {
        Logger.debug(tagOf(this@ProductDetailsViewModel), "On product click: $product")
        // Errors from saving the recently viewed entry are only logged.
        subscriptions.add(
            recentlyViewedRepository.saveRecent(product)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error -> Logger.logException(error) })
        )
    }

    fun onScrolledNextPage() {
        Logger.debug(
            tagOf(this@ProductDetailsViewModel),
            "On scrolled next page"
        )
        // Subject to the same end-of-feed and in-flight checks as the first load.
        loadProductPage()
    }

    private fun recordMonitoredIds(products: Collection<Product>) {
        // Only the first page loads the monitored ids, blocking the IO thread until the
        // repository's first list or an empty list; later pages reuse the set.
        if (pageIndex.get() == 1) {
            priceMonitoredIds.addAll(
                (evroRexRepository
                    .getProducts() as Observable<List<Product2>>)
                    .toBlocking()
                    .firstOrDefault(emptyList())
                    .map { product -> product.id }
            )
        }
    }

    /**
     * Products with a non-zero price get a flag of true or false from the set.
     */
    private fun markMonitoredProducts(products: Collection<Product>): List<Product> {
        Logger.debug(
            tagOf(this@ProductDetailsViewModel),
            "products size: ${priceMonitoredIds.size}"
        )
        // Products without a non-zero price keep whatever evroRexEnabled they arrived with.
        return products.map { p ->
            if (p.hasNonZeroPrice()) {
                p.copySelf(
                    newEvroRexEnabled = priceMonitoredIds.contains(p.id)
                )
            } else {
                p
            }
        }
    }

    private fun finishLoading() {
        // Called from doOnTerminate, so it runs after both success and error.
        isLoading.set(false)
    }

    private fun loadStoreUrlMap(storeNames: List<String>) {
        // Filled only on the first related-stores load.
        if (storeUrlsByName.isEmpty()) {
            // For example "H&M Store" becomes the key "HMStore".
            val noneAlphanumericRegex = Regex("[^a-zA-Z0-9]")
            storeUrlsByName.putAll(
                StoreLoader
                    .getStoresByName(getAppContext(this@ProductDetailsViewModel), true, false)
                    .mapKeys { (key, _) ->
                        key.replace(noneAlphanumericRegex, "")
                    }
            )
        }
    }

    /**
     * The lookup key is the name with non-alphanumerics removed and lowercased ("Best Buy" gives
     * "bestbuy"). The display name capitalizes each space-separated word ("best buy" gives "Best
     * Buy").
     */
    private fun buildRelatedStores(storeNames: List<String>): List<StoreV2> {
        val noneAlphanumericRegex = Regex("[^a-zA-Z0-9]")
        val relatedStores: List<StoreV2> = storeNames
            .map { unformattedName ->
                val name = unformattedName
                    .replace(noneAlphanumericRegex, "")
                    .lowercase(Locale.getDefault())
                val displayName = unformattedName.split(' ').joinToString(" ") { word ->
                    word.formatWord()
                }
                // Null when no store in the map has this key.
                val url = storeUrlsByName[name]?.url

                // Built by position with a 0L id, the raw name in three places, false, and the
                // looked-up URL.
                StoreV2(
                    0L,
                    displayName,
                    unformattedName,
                    unformattedName,
                    unformattedName,
                    false,
                    url
                )
            }

        return relatedStores
    }

    private fun String.formatWord(): CharSequence {
        // Uppercases only the first character; the rest of the word is kept as it is.
        return capitalize()
    }

    companion object {
        /**
         * Each factory reads one member of the application component; the lazy fields above call
         * them.
         */
        private fun createRepository(application: Application): CategoriesApi {
            return getFrom(application).categoriesApi
        }

        private fun createFeedService(application: Application): ProductRepository {
            return getFrom(application).dealSharer
        }

        private fun createEvroRexRepository(application: Application): EvroRexRepository {
            return getFrom(application).productRepository
        }
    }

    /**
     * Only logs; the published state was already changed in toggleEvroRex.
     */
    private fun onEvroRexHandled() {
        Logger.debug(
            tagOf(this@ProductDetailsViewModel),
            "Product price monitor click has been handled"
        )
    }
}
