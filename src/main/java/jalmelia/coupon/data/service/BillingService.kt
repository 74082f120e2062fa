/*
 * Wraps the Play Billing client to track whether the user counts as paid and to start subscription
 * purchases. Construction connects the client, and the purchase and product queries wait for the
 * first true on connectionSubject. Purchases from the client listener, or from the startup query
 * of existing subscriptions, pass through purchaseSubject, get acknowledged, and reach
 * successfulPurchaseSubject, which sets the status to PAID. The status also turns PAID when a
 * backend profile holds a subscription covering the current time, or for the length of a rewarded
 * ad pause, after which a delayed event sets it back to UNPAID. Callers read the status through
 * isPaidUser or observeSubscriptionStatus and buy through launchPurchase, which relies on product
 * details loaded at startup.
 */
package jalmelia.coupon.data.service

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.backend.UserApi
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.rx.RxConverters
import app.log.Logger
import app.rewardedads.RewardedAdsFeature
import scheduling.IoScheduler
import app.settings2.AppPreferences
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import jalmelia.coupon.domain.model.subscription.Subscription

/**
 * All wiring happens in the constructor, so one instance starts its connection, purchase, product
 * and pause pipelines as soon as it is created.
 */
class BillingService(
    private val context: Context,
    private val settingsProvider: AppPreferences,
    private val subscriptionRepository: UserApi
) {

    private val stateListener by lazy { BillingStateListener() }
    /**
     * Created on first access, which is the connectToService call in init. Every purchase update
     * from the client is routed into onPurchaseUpdated.
     */
    private val client by lazy {
        BillingClient.newBuilder(context)
            .setListener { billingResult, purchases -> onPurchaseUpdated(billingResult, purchases) }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
    }

    /**
     * Receives true after each successful setup and false on disconnect. It is never emitted on a
     * failed setup, so the queries gated on it then never run.
     */
    private val connectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Holds raw purchases waiting for filtering and acknowledgement, from both the update listener
     * and the startup query.
     */
    private val purchaseSubject: BehaviorSubject<Purchase> = BehaviorSubject.create()
    /**
     * Only acknowledged subscription purchases arrive here, and each one marks the user PAID.
     */
    private val successfulPurchaseSubject: BehaviorSubject<Purchase> = BehaviorSubject.create()
    /**
     * Starts at UNPAID, so readers always get a status, even before any query finishes.
     */
    private val subscriptionStatusSubject: BehaviorSubject<SubscriptionStatus> = BehaviorSubject.create(SubscriptionStatus.UNPAID)

    private val productDetailsSubject: BehaviorSubject<List<ProductDetails>> = BehaviorSubject.create()
    /**
     * Each value is a pause length in milliseconds. It is delayed by that amount and then resets
     * the status to UNPAID.
     */
    private val pausedAdsExpiringEventStream: BehaviorSubject<Long> = BehaviorSubject.create()

    init {
        connectToService()

        // A purchase counts only if one of its products is in SUBSCRIPTION_IDS and it is both
        // purchased and acknowledged. Nothing in this pipeline ever sets UNPAID.
        successfulPurchaseSubject
            .doOnNext {
                Logger.debug(TAG, "Received new successful purchase with sku = ${it.products.size} and purchase state = ${it.purchaseState} and acknowledged = ${it.isAcknowledged}")
            }
            .filter { it.products.any { id -> id in SUBSCRIPTION_IDS } }
            .filter { it.purchaseState == PURCHASED && it.isAcknowledged }
            .subscribe(
                { subscriptionStatusSubject.onNext(SubscriptionStatus.PAID) },
                { Logger.logExceptionForTag(TAG, it) }
            )
        // Unacknowledged subscription purchases are acknowledged first. An acknowledgement error
        // is turned into null and filtered out rather than reaching the error handler.
        purchaseSubject
            .doOnNext {
                Logger.debug(TAG, "Received new purchase to process with sku = ${it.products.size} and purchase state = ${it.purchaseState} and acknowledged = ${it.isAcknowledged}")
            }
            .filter { it.products.any { id -> id in SUBSCRIPTION_IDS } }
            .filter { it.purchaseState == PURCHASED }
            .flatMap { acknowledgePurchase(it) }
            .onErrorReturn { null }
            .filter { it != null }
            .subscribe(
                {
                    Logger.debug(TAG, "Finished purchase processing flow with: $it (acknowledged ? ${it?.isAcknowledged})")
                    // Only a purchase object that reports itself acknowledged is forwarded to the
                    // PAID pipeline.
                    if (it?.isAcknowledged == true) {
                        successfulPurchaseSubject.onNext(it)
                    }
                },
                { Logger.recordBreadcrumb(TAG, "Failed to process purchase: ${it.message}") }
            )
        // Waits for the first successful connection and then loads subscription details. A failure
        // resubscribes up to three more times, and because connectionSubject replays its latest
        // value, a retry queries again right away if that value is true.
        retrieveProductDetails()
            .retry(3)
            .subscribe(
                { productDetailsSubject.onNext(it) },
                { Logger.logExceptionForTag(TAG, it) }
            )

        fetchSubscriptions()
        // The expiry subscriber is set up before fetchPausedAdsSettings, which may emit a resumed
        // pause.
        subscribeToPausedAdsExpiringEventStream()
        fetchPausedAdsSettings()
    }

    private fun onPurchaseUpdated(result: BillingResult, purchases: List<Purchase>?) {
        Logger.debug(TAG, "onPurchaseUpdated with result: ${result.responseCode} and purchase list: $purchases")
        // Any non-OK response code, or a null list, is ignored without updating state.
        if (result.responseCode != OK || purchases == null) {
            return
        }
        purchases.forEach {
            Logger.debug(TAG, "Processing purchase: $it")
            purchaseSubject.onNext(it)
        }
    }

    internal fun acknowledgePurchase(purchase: Purchase?): Observable<Purchase?> {
        Logger.debug(TAG, "Trying to acknowledge purchase: $purchase")
        // Returns the input unchanged when there is nothing to acknowledge, which includes null.
        if (purchase == null || purchase.isAcknowledged) {
            return Observable.just(purchase)
        }
        // On an OK acknowledgement it emits the same purchase instance it was given, and any other
        // code becomes an error.
        return Observable.create { emitter ->
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            client.acknowledgePurchase(acknowledgePurchaseParams) {
                if (it.responseCode == OK) {
                    Logger.debug(TAG, "Successfully acknowledged purchase with skus = ${purchase.products.size}")
                    emitter.onNext(purchase)
                } else {
                    emitter.onError(IllegalStateException("Failed to acknowledge purchase: ${it.responseCode}"))
                }
            }
        }
    }

    private fun connectToService() {
        Logger.debug(TAG, "Connecting to service...")
        if (!client.isReady) {
            client.startConnection(stateListener)
        }
    }

    /**
     * Resumes a pause that was persisted before a restart. For example, a stored timestamp 30000
     * ms in the future re-arms a 30000 ms pause, while a timestamp that has already passed does
     * nothing.
     */
    private fun fetchPausedAdsSettings() {
        if (!RewardedAdsFeature.INSTANCE.isEnabled(context)) {
            return
        }
        val pausedTimeRemaining = settingsProvider.pauseAdsUntilTimestamp - System.currentTimeMillis()
        if (pausedTimeRemaining > 0) {
            pauseAdsFor(pausedTimeRemaining)
        }
    }

    private fun fetchSubscriptions() {
        Logger.debug(TAG, "Fetching subscriptions...")
        // The backend check runs only when an FCM token is stored. The login result's toString is
        // passed on as the profile argument.
        settingsProvider.fcmToken?.let {
            subscriptionRepository.login(it)
                .flatMap { subscriptionRepository.getUserProfile(it.toString()) }
                .doOnSuccess { Logger.debug(TAG, "Retrieved subscriptions from amazon: $it") }
                .toObservable()
                .flatMapIterable { it }
                .filter { Date().before(it.endDate) && Date().after(it.startDate) }
                .take(1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        subscriptionStatusSubject.onNext(SubscriptionStatus.PAID)
                    },
                    {
                        Logger.logExceptionForTag(TAG, it)
                        // Any failure of the backend chain, not only a missing subscription,
                        // resets this flag.
                        settingsProvider.isShowedSubscriptionGrantMsg = false
                    }
                )
        }

        // Once connected, existing "subs" purchases are fed into purchaseSubject, so ones left
        // unacknowledged go through the normal acknowledgement path.
        connectionSubject
            .takeFirst { it == true }
            .flatMap {
                Observable.create<List<Purchase>> { emitter ->
                    client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build()) { result: BillingResult, purchases: List<Purchase> ->
                        if (result.responseCode != OK) {
                            emitter.onError(IllegalStateException("Failed to query purchases: ${result.debugMessage}"))
                        } else {
                            emitter.onNext(purchases)
                            emitter.onCompleted()
                        }
                    }
                }
            }
            .doOnNext { Logger.debug(TAG, "Purchase list retrieved: $it") }
            .flatMapIterable { it }
            .subscribe(
                {
                    purchaseSubject.onNext(it)
                },
                {
                    Logger.logExceptionForTag(TAG, it)
                }
            )
    }

    private fun retrieveProductDetails(): Single<List<ProductDetails>> {
        return connectionSubject
            .takeFirst { it == true }
            .toSingle()
            .flatMap {
                Single.create<List<ProductDetails>> { emitter ->
                    val productDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            SUBSCRIPTION_IDS.map {
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(it)
                                    .setProductType("subs")
                                    .build()
                            }
                        )
                        .build()

                    client.queryProductDetailsAsync(productDetailsParams) { result, list ->
                        if (result.responseCode != OK || list.isEmpty()) {
                            emitter.onError(IllegalStateException("Failed to retrieve product details: ${result.debugMessage}"))
                        } else {
                            Logger.debug(TAG, "Loaded product details: $list")
                            emitter.onSuccess(list)
                        }
                    }
                }
            }
    }

    fun isPaidUser(): Boolean {
        // Returns true both for a real subscription and during an ad pause, since both set PAID.
        return subscriptionStatusSubject.hasValue() &&
            subscriptionStatusSubject.value == SubscriptionStatus.PAID
    }

    fun launchPurchase(productId: String, activity: Activity): Completable {
        // When the client is not ready, this returns a Completable that only shows a toast once it
        // is subscribed, and no billing flow is started.
        if (!client.isReady) {
            Logger.debug(TAG, "Billing client not ready - likely sideloaded app")
            return Completable.fromAction {
                activity.runOnUiThread {
                    Toast.makeText(activity, "Subscriptions are available when installed from Google Play", Toast.LENGTH_LONG).show()
                }
            }
        }
        // Waits for the first product details list, so it stays pending until the startup load
        // succeeds.
        return productDetailsSubject
            .first()
            .toSingle()
            .map { productDetails ->
                productDetails.firstOrNull { it.productId == productId }
            }
            .doOnSuccess {
                it?.let {
                    // Uses the first subscription offer and falls back to an empty token when the
                    // product has no offers.
                    val offerToken = it.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(it)
                                    .setOfferToken(offerToken)
                                    .build()
                            )
                        )
                        .build()
                    client.launchBillingFlow(activity, billingFlowParams)
                } ?: run {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "Subscription not available at this time", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .toCompletable()
    }

    /**
     * Emits the current details immediately if they are loaded, and otherwise waits for the first
     * load.
     */
    fun fetchProductDetails() = productDetailsSubject
        .first()
        .toSingle()

    /**
     * Fire-and-forget purchase of the yearly subscription on the IO scheduler, with errors only
     * logged.
     */
    fun launchYearlyPurchaseAsync(activity: Activity) {
        RxConverters.completableToSingle(launchPurchase(YEAR_SUBSCRIPTION_ID, activity))
            .subscribeOn(IoScheduler.get())
            .subscribe(
                { },
                { Logger.logExceptionForTag("FenmeLioCouponClickHandler", it) }
            )
    }

    /**
     * New subscribers receive the current status first, then every change.
     */
    fun observeSubscriptionStatus(): Observable<SubscriptionStatus> = subscriptionStatusSubject

    fun pauseAdsFor(ms: Long) {
        // A call made while a pause is already active also returns here, so an active pause is
        // never extended.
        if (isPaidUser()) {
            Logger.debug(TAG, "User is already a paid user")
            return
        }
        pausedAdsExpiringEventStream.onNext(ms)
        subscriptionStatusSubject.onNext(SubscriptionStatus.PAID)
        // Persists the end time so fetchPausedAdsSettings can resume the remaining pause after a
        // restart. For example, ms = 60000 makes the status PAID now and schedules UNPAID about 60
        // s later.
        settingsProvider.pauseAdsUntilTimestamp = System.currentTimeMillis() + ms
    }

    private fun subscribeToPausedAdsExpiringEventStream() {
        if (!RewardedAdsFeature.INSTANCE.isEnabled(context)) {
            return
        }
        pausedAdsExpiringEventStream
            .doOnNext { Logger.debug(TAG, "Processing next delayed ads request, ads will be delayed for $it ms") }
            .delay {
                Observable.just(it).delay(it, TimeUnit.MILLISECONDS)
            }
            .subscribe(
                {
                    Logger.debug(TAG, "Ads are back after delay")
                    subscriptionStatusSubject.onNext(SubscriptionStatus.UNPAID)
                },
                { Logger.logException(it) }
            )
    }

    inner class BillingStateListener : BillingClientStateListener {

        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == OK) {
                Logger.debug(TAG, "Successfully finished setup")
                // Emitting true releases every pipeline waiting on takeFirst, both at startup and
                // on retries.
                connectionSubject.onNext(true)
            } else {
                Logger.debug(TAG, "Failed to setup with result: ${result.debugMessage}")
            }
        }

        override fun onBillingServiceDisconnected() {
            Logger.debug(TAG, "onBillingServiceDisconnected")
            connectionSubject.onNext(false)
        }
    }

    enum class SubscriptionStatus {
        UNPAID, PAID
    }

    companion object {
        private const val TAG = "BillingService"

        // Billing response code for success
        private const val OK = 0

        // Purchase state of a completed purchase
        private const val PURCHASED = 1

        const val MONTH_SUBSCRIPTION_ID = "005_monthly_unlock_149"
        const val YEAR_SUBSCRIPTION_ID = "003_yearly_unlock"

        /**
         * Used both to filter purchases and to pick which products are queried. It includes a
         * third identifier that has no public constant.
         */
        private val SUBSCRIPTION_IDS = listOf(
            MONTH_SUBSCRIPTION_ID,
            YEAR_SUBSCRIPTION_ID,
            "002_99cent_monthly"
        )
    }
}
