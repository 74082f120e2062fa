/*
 * Builds the main coupon feed screen's list by merging coupons, embedded sections, promotions,
 * banners and ads from many sources. Each source observer reads the current FeedState, copies it
 * with its own field changed and pushes the copy into stateSubject. handleStateChange reacts to
 * each write: it posts a loading or error view state, or, once the main feed is ready, signals
 * feedRequests, whose observer rebuilds the list through computeFeed. The rebuild runs in a fixed
 * order: it removes hidden coupons, attaches store products, inserts promotions and sections,
 * places ads, then adds banners. Top-level factory functions give the Java data classes named
 * arguments, ResultSorter places ads into a list, and small Rx function objects wrap single
 * lambdas.
 */
package app.feed3

import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.ProductDetails as PaidSubscriptionDetails
import kotlin.Pair
import kotlin.collections.toList as copyOf
import app.groupon.feed.GrouponCache
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.log.Optional
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single as Single3
import io.reactivex.rxjava3.core.SingleSource
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel
import jalmelia.coupon.model.storage.Location
import ui.appContext
import ads.AdFeatureFlags
import app.ads.screen.AdScreen as AdPlacement
import app.analytics2.Analytics
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth3.AuthRepository
import app.banner2.BannerAnimation
import app.banner2.ClickBehaviour
import banners.DismissedBannerItem
import app.banner2.FenmeLioBanner2 as DynamicFeedBanner
import app.banner2.SubscriptionBanner
import app.log.Logger
import app.ui.inflation.LogTags
import app.ui.inflation.inject
import app.feed.model.EmbeddedFeed
import jalmelia.coupon.feature.content.restaurant.model.Restaurant
import featureflag.isEnabled as isFeatureEnabled
import app.fenmelio.FenmeLioCombinedConfig
import app.deals.FenmeLioAdsPlacer
import banner.GasPriceBanner
import groupon.GrouponDealsViewModel
import app.groupon.feed.GrouponRepository.Companion as GrouponFeature
import app.di.AppComponent as Injector
import app.rx.RxConverters
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import app.category.CategoryVisibility
import app.retention.RetentionGrantConfig
import location2.LocationCoordinator
import app.coupons.storage.CouponStore
import app.survey.global.GlobalSurveyFeature
import app.survey.global.GlobalSurveyInteractor
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerModel
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioEmbeddedFeed
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioEmbeddedFeedType
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotion
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotionType
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl
import jalmelia.coupon.feature.content.survey.global.model.UserSurveyPromoModel
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage
import jalmelia.coupon.feature.user.settings.UserSettingsHelper
import jalmelia.coupon.model.Category
import ui.ErrorMessage
import ui.ViewStateWithData
import ui.getAppContext
import app.data.CouponUtils
import feed.FeedSource
import app.log.BlockedMerchantChecker as FavoriteStores
import jalmelia.coupon.model.Product
import jalmelia.coupon.data.service.BillingService

// FeedState is the Java form of a Kotlin data class: the view model below writes
// FeedState() and copy(name = value), which Kotlin allows only on Kotlin functions. These two give
// the data class's own defaults: FeedState() is the default-arguments constructor with every bit
// of the mask set, and copy keeps each field that is not named (the current value is the default).

fun FeedState(): FeedState = FeedState(
    false, null, null, emptySet<Any>(), emptySet<Any>(), emptyMap<Any, Any>(), null, null, null, null,
    emptyMap<Any, Any>(), null, null, null, emptyMap<Any, Any>(), null, null, null, null, null, null, null,
    0x3FFFFF, null
)

/**
 * Every parameter defaults to the receiver's current value, so a call such as copy(mainFeed = x)
 * changes one field only. The fields go positionally to the class's own copy, so their order must
 * match its parameter order exactly.
 */
fun FeedState.copy(
    isMainFeedLoading: Boolean = this.isMainFeedLoading,
    mainFeed: List<*>? = this.mainFeed,
    mainFeedLoadingError: ErrorMessage? = this.mainFeedLoadingError,
    dismissedBannerIds: Set<*> = this.dismissedBannerIds,
    dismissedPermanentlyBannerIds: Set<*> = this.dismissedPermanentlyBannerIds,
    grouponFeeds: Map<*, *> = this.grouponFeeds,
    alvoVelFeed: List<*>? = this.alvoVelFeed,
    alvoVelFeatureConfigured: Boolean? = this.alvoVelFeatureConfigured,
    gasPriceBanner: GasPriceBanner? = this.gasPriceBanner,
    notificationsEnabled: Boolean? = this.notificationsEnabled,
    storeProductMap: Map<*, *> = this.storeProductMap,
    locationAvailable: Boolean? = this.locationAvailable,
    fenmeLioConfig: FenmeLioCombinedConfig? = this.fenmeLioConfig,
    priceWatchProducts: List<*>? = this.priceWatchProducts,
    dynamicSourceFeeds: Map<*, *> = this.dynamicSourceFeeds,
    recentStores: List<*>? = this.recentStores,
    trendingStores: List<*>? = this.trendingStores,
    restaurants: List<*>? = this.restaurants,
    paidSubscriptionDetails: PaidSubscriptionDetails? = this.paidSubscriptionDetails,
    surveyBanner: Any? = this.surveyBanner,
    userRetentionBanner: Any? = this.userRetentionBanner,
    isUserLoggedIn: Boolean? = this.isUserLoggedIn
): FeedState = copy(
    isMainFeedLoading, mainFeed, mainFeedLoadingError, dismissedBannerIds, dismissedPermanentlyBannerIds,
    grouponFeeds, alvoVelFeed, alvoVelFeatureConfigured, gasPriceBanner, notificationsEnabled,
    storeProductMap, locationAvailable, fenmeLioConfig, priceWatchProducts, dynamicSourceFeeds,
    recentStores, trendingStores, restaurants, paidSubscriptionDetails, surveyBanner,
    userRetentionBanner, isUserLoggedIn
)

// The same for the other Java data classes that the view model builds with named arguments:
// each function takes the caller's names and fills the Java constructor, defaults as in its
// default-arguments constructor.

fun ViewStateWithData(
    isLoading: Boolean = false,
    hasLoadingError: Boolean = false,
    error: ErrorMessage? = null,
    hasData: Boolean = false,
    data: Any? = null
): ViewStateWithData = ViewStateWithData(isLoading, hasLoadingError, hasData, error, data)

/**
 * Only the title, call-to-action text and items vary, so every section built in this file gets the
 * same values for the remaining constructor arguments.
 */
fun EmbeddedFeed(title: String, callToActionMsg: String? = null, data: List<*>): EmbeddedFeed =
    EmbeddedFeed(title, callToActionMsg, data, null, null, null, 40, null)

/**
 * The nine named arguments fill eleven constructor slots. The fifth and ninth slots are passed as
 * null, so no banner built through this function sets them.
 */
fun DynamicFeedBanner(
    bannerId: String,
    title: String? = null,
    text: String,
    dismissible: Boolean,
    actionText: String?,
    clickBehaviour: ClickBehaviour,
    image: ImageUrl? = null,
    animation: BannerAnimation? = null,
    isPermanent: Boolean
): DynamicFeedBanner =
    DynamicFeedBanner(bannerId, title, text, dismissible, null, actionText, clickBehaviour, image, null, animation, isPermanent)

/**
 * Calls that leave out repeatCount get -1, the same value createNotificationsBanner passes
 * explicitly, so both banner animations repeat alike.
 */
fun BannerAnimation(resourceId: Int, repeatCount: Int = -1, scaleAnimationSpeed: Float? = null): BannerAnimation =
    BannerAnimation(resourceId, null, repeatCount, scaleAnimationSpeed, 2, null)

/**
 * The price may be null before product details arrive; it is passed through unchanged.
 */
fun SubscriptionBanner(title: String?, text: String?, price: String?): SubscriptionBanner =
    SubscriptionBanner(null, title, text, price, 1, null)

/**
 * A promotion card of the feed (createPromoCard): a title and text over a bundled image shown at
 * the preferred aspect ratio (height / width); a click runs clickBehaviour.
 */
data class RichBanner(
    val title: String,
    val text: String,
    val imageResourceId: Int,
    val preferredAspectRatio: Float,
    val clickBehaviour: ClickBehaviour
)

/**
 * One ad of the ads pool placed in the feed (ResultSorter.createAd): the pool's item and the ad
 * slot it fills (0 for the first group of the feed).
 */
data class AdItem(val ad: Any?, val slot: Int)

/**
 * The feed's ad engine that FenmeLioAdsPlacer extends (the callers' adinsert.ResultSorter): it places
 * one ad of the pool after every full group of insertAdEvery items. Slot n takes the pool's n-th ad
 * (in a shuffled order unless disableRandomization); a slot the pool cannot serve yet asks the pool
 * to grow and stays empty until a later rebuild. With enableCache a slot keeps the ad it got first.
 */
open class ResultSorter(
    private val adsPool: FeedSource,
    private val billingService: BillingService,
    private val insertAdEvery: Int,
    private val firstAdPosition: Int,
    private val disableRandomization: Boolean,
    private val enableCache: Boolean
) {
    // Holds the latest pool contents from observeAdLoaded, which createAd reads. Until the pool
    // first emits, every slot comes back empty.
    private var pooledAds: List<*> = emptyList<Any>()
    // Written only when enableCache is on. Because it is keyed by slot number, a rebuild puts the
    // same ad at the same slot even after pooledAds changes.
    private val slotCache = HashMap<Int, AdItem>()
    // The seed is fixed for the life of this object, so the pool rotation is the same on each
    // rebuild. For example, seed 7 with a three-ad pool maps slot 1 to index (1 + 7) % 3 = 2.
    private val shuffleSeed = java.util.Random().nextInt(Int.MAX_VALUE)
    // Counts markAdShown calls and never goes down.
    private var shownAds = 0

    /** Starts the pool and emits its contents each time an ad is loaded into it. */
    fun observeAdLoaded(): Observable<List<*>> =
        (adsPool.load() as Observable<*>)
            .map { it as? List<*> ?: emptyList<Any>() }
            .doOnNext { pooledAds = it }

    /**
     * An ad after each full group: the first after firstAdPosition items when that is set, then one
     * every insertAdEvery items; paid users get the feed unchanged.
     */
    open fun placeAds(feed: List<*>, showFooterAd: Boolean, disableRandomization: Boolean): List<*> {
        // Paid users and a non-positive insertAdEvery both get back the same list object.
        if (billingService.isPaidUser() || insertAdEvery <= 0) {
            return feed
        }
        val result = ArrayList<Any?>()
        var slot = 0
        var sinceLastAd = 0
        // A positive firstAdPosition sizes only the first group; every later group is
        // insertAdEvery long. For example, firstAdPosition 3, insertAdEvery 5 and 12 items give
        // ads after items 3 and 8, which leaves a partial group of 4.
        var groupSize = if (firstAdPosition > 0) firstAdPosition else insertAdEvery
        for (item in feed) {
            result.add(item)
            sinceLastAd++
            if (sinceLastAd == groupSize) {
                // The slot counter advances even when createAd returns null, so an unfilled slot
                // keeps its number and a later rebuild can fill that slot once the pool has grown.
                createAd(slot++, sinceLastAd, groupSize)?.let { result.add(it) }
                sinceLastAd = 0
                groupSize = insertAdEvery
            }
        }
        // A trailing partial group gets an ad only when showFooterAd is set. Passing groupSize for
        // both sizes passes createAd's fullness check. In the 12-item example, the 4 leftover
        // items are followed by the slot-2 ad when the pool holds at least three ads.
        if (showFooterAd && sinceLastAd > 0) {
            createAd(slot, groupSize, groupSize)?.let { result.add(it) }
        }
        return result
    }

    /** The ad for one slot, or null when the group is not full or the pool has no ad for it yet. */
    fun createAd(slot: Int, groupSize: Int, insertAdEvery: Int): AdItem? {
        // placeAds passes equal values in both of its calls, so this check returns null only for
        // callers that pass a smaller group.
        if (groupSize < insertAdEvery) {
            return null
        }
        if (enableCache) {
            // A cached slot is returned before the pool size is checked, so it keeps its ad even
            // if the pool later holds fewer ads.
            slotCache[slot]?.let { return it }
        }
        val ads = pooledAds
        // Slot n needs at least n + 1 pooled ads; otherwise the pool gets isAdSlot(slot + 1) and
        // the slot stays empty. For example, three pooled ads and slot 4 give null after
        // isAdSlot(5).
        if (slot >= ads.size) {
            adsPool.isAdSlot(slot + 1)
            return null
        }
        // Without randomization, slot n takes ad n. Otherwise the index is shifted by the fixed
        // seed, and the modulo keeps it inside the pool.
        val index = if (disableRandomization) slot else (slot + shuffleSeed) % ads.size
        val item = AdItem(ads[index], slot)
        if (enableCache) {
            slotCache[slot] = item
        }
        return item
    }

    /** Each ad seen asks the pool for one more, so the pool stays one ad ahead of the reader. */
    fun markAdShown(position: Int) {
        shownAds++
        Logger.debug(LogTags.tagOf(this), "Ad shown at $position ($shownAds shown)")
        // Uses the running count rather than the position: after the third ad is shown, the pool
        // gets isAdSlot(4).
        adsPool.isAdSlot(shownAds + 1)
    }
}

object NonEmptyListPredicate:
  Predicate<List<Any?>>
{
  override fun test(it: List<Any?>): Boolean {
    return it.isNotEmpty()
  }
}

object LocationToFeedMapper:
  Function<Location, Optional<Location>>
{
  override fun apply(it: Location): Optional<Location> {
    return Optional.of(it)
  }
}

object LocationResultMapper:
  Function<Location, Optional<Location>>
{
  override fun apply(it: Location): Optional<Location> {
    return Optional.of(it)
  }
}

/**
 * Passes only Optionals that hold no value.
 */
object ResultSuccessPredicate:
  Predicate<Optional<out Location>>
{
  override fun test(it: Optional<out Location>): Boolean {
    return it.isEmpty
  }
}

object IsResumedPredicate:
  Predicate<Lifecycle.State>
{
  override fun test(it: Lifecycle.State): Boolean {
    return (it == Lifecycle.State.RESUMED)
  }
}

/**
 * Turns a possibly cached Groupon feed into the list to show, and loads a fresh feed through the
 * view model's grouponRepository.
 */
class FeedOrDefaultMapper(
  private val query     : String?,
  private val viewModel : FenmeLioViewModel
):
  Function<Optional<GrouponCache>, SingleSource<*>>
{
  override fun apply(maybeFeed: Optional<GrouponCache>): SingleSource<*> {
    // A feed that is already there is used as it is
    if (maybeFeed.isPresent) {
      return Single.just(maybeFeed.getOrThrow().data)
    }
    // Without a cached feed, a non-null query (the feed's url) loads its first page and a null
    // query gives an empty list instead.
    return query?.let {
      RxConverters.convert(viewModel.grouponRepository
        .loadFeed(
          url  = it,
          page = 1
        ))
    }
    ?: Single3.just(emptyList<Any>())
  }
}

object HasNonEmptyValuePredicate:
  Predicate<Optional<out Collection<*>>>
{
  override fun test(it: Optional<out Collection<*>>): Boolean {
    return (it.isPresent && !it.getOrThrow().isEmpty())
  }
}

object HasValuePredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.isPresent)
  }
}

object ValueSetMapper:
  Function<Optional<out Set<*>>, Set<*>>
{
  override fun apply(it: Optional<out Set<*>>): Set<*> {
    return it.getOrThrow()
  }
}

object IsPresentPredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.isPresent)
  }
}

/**
 * Reads the whole response body into one string and parses it with the view model's gson and app
 * context. OkHttp's string() consumes the body, so one ResponseBody can be parsed only once.
 */
class DynamicContentParser(
  private val model     : DynamicContentModel,
  private val viewModel : FenmeLioViewModel
):
  Function<ResponseBody, List<*>>
{

  override fun apply(it: ResponseBody): List<*> {
    return model.parse(
      response = it.string(),
      gson    = viewModel.gson,
      context = viewModel.appContext
    )
  }
}

/**
 * Returns a new list with the same elements, so later changes to the source list do not show
 * through.
 */
object ListToListMapper:
  Function<List<*>, List<*>>
{
  override fun apply(it: List<*>): List<*> {
    return it.copyOf()
  }
}

/**
 * Passes only Optionals whose value is a FenmeLioSimplifiedCoupon. SimplifiedCouponExtractor's
 * cast relies on this test having run first.
 */
object IsSimplifiedCouponPredicate:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return (it.value is FenmeLioSimplifiedCoupon)
  }
}

object SimplifiedCouponExtractor:
  Function<Optional<*>, FenmeLioSimplifiedCoupon>
{
  override fun apply(it: Optional<*>): FenmeLioSimplifiedCoupon {
    return it.value as FenmeLioSimplifiedCoupon
  }
}

/**
 * Passes coupons that have a store name, which CouponCollectionPairMapper then puts first in its
 * pair.
 */
object HasNonNullCouponPredicate:
  Predicate<FenmeLioSimplifiedCoupon>
{
  override fun test(it: FenmeLioSimplifiedCoupon): Boolean {
    return (it.storeName != null)
  }
}

/**
 * Pairs the captured coupon's store name with each collection it is applied to.
 */
class CouponCollectionPairMapper(
  private val coupon: FenmeLioSimplifiedCoupon
):
  Function<Collection<*>, Pair<String?, Collection<*>?>>
{
  override fun apply(it: Collection<*>): Pair<String?, Collection<*>?> {
    return Pair(
      first  = coupon.storeName,
      second = it
    )
  }
}

object PairToOptionalMapper:
  Function<Pair<*, *>, Optional<Pair<*, *>>>
{
  override fun apply(it: Pair<*, *>): Optional<Pair<*, *>> {
    return Optional.of(it)
  }
}

object NonEmptyPairPredicate:
  Predicate<Pair<*, out Collection<*>>>
{
  override fun test(it: Pair<*, out Collection<*>>): Boolean {
    return it.second.isNotEmpty()
  }
}

/**
 * Same copy as ListToListMapper: a fresh list that is detached from its source.
 */
object ListCopyMapper:
  Function<List<*>, List<*>>
{
  override fun apply(it: List<*>): List<*> {
    return it.copyOf()
  }
}

/**
 * Looks for the first product whose id is "003_yearly_unlock" and wraps the result of find, which
 * is null when nothing matches. observeSubscriptionAndProducts filters it on isPresent.
 */
object YearlyUnlockFinder:
  Function<List<PaidSubscriptionDetails>, Optional<PaidSubscriptionDetails>>
{
  override fun apply(it: List<PaidSubscriptionDetails>): Optional<PaidSubscriptionDetails> {
    return Optional.of(
      it.find { details ->
        "003_yearly_unlock" == details.productId
      }
    )
  }
}

/**
 * Tags each list with the count fixed at construction.
 */
class PairWithCountMapper(
  private val count: Int
):
  Function<List<*>, Pair<Int, List<*>>>
{
  override fun apply(it: List<*>): Pair<Int, List<*>> {
    return Pair(
      first  = count,
      second = it
    )
  }
}

object IsPresentFilter:
  Predicate<Optional<*>>
{
  override fun test(it: Optional<*>): Boolean {
    return it.isPresent
  }
}

/**
 * All four subjects below are BehaviorSubjects, so a new subscriber first gets the latest value.
 * stateSubject starts with no value, and getCurrentState substitutes a default FeedState until the
 * first write.
 */
class FenmeLioViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is the screen's only output. The feed observer sets it directly on the main thread, and
     * handleStateChange posts to it from whichever thread wrote the state.
     */
    private val feedLiveData = MutableLiveData<ViewStateWithData>()
    /**
     * Holds the subscriptions passed to add; onCleared clears only these.
     */
    private val disposables = CompositeDisposable()
    /**
     * Keeps the last restaurant stream subscription so that a new config can remove it before
     * subscribing again.
     */
    private var restaurantsDisposable: Disposable? = null

    /**
     * LazyThreadSafetyMode.NONE adds no synchronization on first access: two threads that reach
     * one of these delegates for the first time together may each run its initializer.
     */
    private val couponInteractor by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getFenmeLioCouponInteractor()
    }
    private val adLoaderFactory by inject {
        getFeedSourceFactory()
    }
    private val favoriteStoresRepository by lazy(LazyThreadSafetyMode.NONE) {
        FavoriteStores.getInstance()
    }
    /**
     * Internal so that FeedOrDefaultMapper can load feeds through it.
     */
    internal val grouponRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getGrouponRepository()
    }
    private val alvoVelRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getAlvoVelRepository()
    }
    private val gasPriceRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getNearbyGasPrices()
    }
    private val billingService by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getBillingService()
    }
    private val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getNotificationManager()
    }
    private val appPreferences by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getAppPreferences()
    }
    private val productRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getDealSharer()
    }
    private val locationRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getLocationCoordinator()
    }
    private val configRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getFenmeLioConfigInteractor()
    }
    private val evroRexService by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getEvroRexService()
    }
    private val dynamicSourceRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getOrderStore()
    }
    private val recentStoresRepository by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getRecentStoreSource()
    }
    /**
     * Internal because DynamicContentParser reads it together with appContext.
     */
    internal val gson by lazy(LazyThreadSafetyMode.NONE) {
        Injector.get(application).getGson()
    }
    private val trendingStoresRepository by inject {
        getTrendingStoreCombiner()
    }
    private val restaurantRepository by inject {
        getRestaurantsFeedPresenter()
    }
    private val authRepository by inject {
        getAuthRepository()
    }
    /**
     * Built for the main ad placement. The last argument comes from the ReuseNativeAds feature
     * flag, which is read when the placer is first used.
     */
    private val adsPlacer by lazy(LazyThreadSafetyMode.NONE) {
        FenmeLioAdsPlacer.Factory().create(
            application,
            adLoaderFactory.create(AdPlacement.MAIN),
            null, isFeatureEnabled(AdFeatureFlags.ReuseNativeAds, getAppContext())
        )
    }
    private val surveyRepository by inject {
        getGlobalSurveyInteractor()
    }
    private val userEventLogger by inject {
        getUserEventLogger()
    }
    private val sessionStore by inject {
        getSessionSource()
    }
    private val promoRepository by inject {
        getRetentionGrantManager()
    }

    /**
     * Single source of truth for the screen. Every write passes a full copied state to onNext, and
     * handleStateChange sees each one.
     */
    private val stateSubject: BehaviorSubject<FeedState> = BehaviorSubject.create()
    /**
     * Carries no data: each Unit only asks for a rebuild, and computeFeed uses whatever state is
     * current when it runs.
     */
    private val feedRequests: BehaviorSubject<Unit> = BehaviorSubject.create()
    /**
     * Fed by onLifecycleStateChanged. observeNotificationsState rechecks notification permission
     * on each RESUMED.
     */
    private val lifecycleState: BehaviorSubject<Lifecycle.State> = BehaviorSubject.create()
    /**
     * Fed by onPageSelected. The positions index the last list published to feedLiveData.
     */
    private val pageSelections: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Before the first write this returns a fresh default that is not stored; the state is stored
     * only when a copy of it is written with onNext.
     */
    private fun getCurrentState(): FeedState = stateSubject.value ?: FeedState()

    /**
     * Rebuilds on the computation scheduler and publishes on the main thread. An empty result is
     * dropped, so feedLiveData keeps its previous list or loading state. Under Rx rules, an error
     * thrown by computeFeed ends this chain after it is logged, and later requests then do
     * nothing.
     */
    private fun observeFeedRequests() {
        feedRequests
            .observeOn(Schedulers.computation())
            .map { computeFeed() }
            .filter { it.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.debug(LogTags.tagOf(this), "Feed computed successfully, size: ${it.size}")
                feedLiveData.value = ViewStateWithData(
                    hasData = true,
                    data = it
                )
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error computing feed",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * Runs only while the main feed is ready. On each change it rechecks isFavorite for every
     * coupon that has a storeId. For example, in three coupons where one store became a favorite,
     * only that coupon is copied and the pair is (true, new list). Only an outdated list is
     * stored, through onMainFeedLoaded, which also clears any loading error.
     */
    private fun observeFavoriteStores() {
        favoriteStoresRepository
            .observeChanges()
            .subscribeOn(Schedulers.computation())
            .filter { getCurrentState().isMainFeedReady() }
            .map {
                var outdated = false
                val feed = (getCurrentState().mainFeed as List<FenmeLioSimplifiedCoupon>?)?.map { coupon ->
                    val storeId = coupon.storeId
                    if (storeId != null && coupon.isFavorite != favoriteStoresRepository.isFavorite(storeId)) {
                        outdated = true
                        coupon.copy(isFavorite = favoriteStoresRepository.isFavorite(storeId))
                    } else {
                        coupon
                    }
                }
                Pair(outdated, feed)
            }
            .subscribe({
                Logger.debug(
                    LogTags.tagOf(this),
                    "Favorite store change. Main feed is outdated: ${it.first}"
                )
                if (it.first) {
                    onMainFeedLoaded(it.second)
                }
            }, {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "There was an error observing favorite store changes",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * A failure still stores a banner: onGasPriceResult builds one that carries a hint to enable
     * location, so the gas price slot is not left null after an error.
     */
    private fun observeGasPrice() {
        gasPriceRepository
            .observeGasPriceBanner().let { it as Observable<GasPriceBanner> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGasPriceResult(it as GasPriceBanner)
            }, {
                onGasPriceResult(null, it)
            })
            .let(disposables::add)
    }

    private fun onGasPriceResult(
        gasPrices: GasPriceBanner? = null,
        error: Throwable? = null
    ) {
        if (error != null) {
            Logger.logException(
                LogTags.tagOf(this),
                "There was an error fetching gas price banner",
                error
            )
            val errorResult = GasPriceBanner("", "Enable location to see gas prices")
            stateSubject.onNext(
                getCurrentState().copy(
                    gasPriceBanner = errorResult
                )
            )
        } else {
            stateSubject.onNext(
                getCurrentState().copy(
                    gasPriceBanner = gasPrices
                )
            )
        }
    }

    /**
     * The location stream is subscribed twice. The merged direct copy reports each location.
     * initialLocation reports absence only when no first value arrives within three seconds, the
     * stream fails, or it completes empty.
     */
    private fun observeLocation() {
        // emits an empty location when none arrives in time
        val initialLocation = RxConverters.observableToRx(LocationCoordinator.observeLocationWithDefaults(locationRepository, null, 0L, 3, null)).let { it as Observable<Location> }
            .map { Optional.of(it) }
            .first(Optional.empty())
            .timeout(3L, TimeUnit.SECONDS)
            .onErrorReturn { Optional.empty() }
            .filter { !it.isPresent() }
            .toObservable()

        Observable
            .merge(
                RxConverters.observableToRx(LocationCoordinator.observeLocationWithDefaults(locationRepository, null, 0L, 3, null)).let { it as Observable<Location> }
                    .map { Optional.of(it) },
                initialLocation
            )
            // don't do anything if it returns the same value as previous one
            .filter { getCurrentState().locationAvailable != it.isPresent() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.debug(LogTags.tagOf(this), "Final location: $it")
                stateSubject.onNext(
                    getCurrentState().copy(
                        locationAvailable = it.isPresent()
                    )
                )
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error monitoring location availability",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * Starts the one-shot loads. observeFavoriteCoupons sets isMainFeedLoading before the coupons
     * arrive, which makes handleStateChange post a loading state.
     */
    private fun startObservers() {
        observeFavoriteCoupons()
        observeGrouponFeed()
        observeAlvoVel()
        loadDismissedBanners()
        observePriceWatch()
    }

    /**
     * A one-shot read. The list is stored as given, and resolveFeedItems shuffles it on each
     * rebuild.
     */
    private fun observePriceWatch() {
        RxConverters.convert(evroRexService.getMonitorsOnce())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stateSubject.onNext(
                    getCurrentState().copy(
                        priceWatchProducts = it as List<*>
                    )
                )
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error loading price watch products",
                    it
                )
            })
    }

    /**
     * Runs on every config update, but only a config with a RESTAURANTS section subscribes.
     * CompositeDisposable.remove disposes the previous stream before the new one starts, so
     * results are not delivered twice. requestLoadNext then asks for the first page, and
     * onScrolledToPosition asks for later pages.
     */
    private fun loadRestaurants(config: FenmeLioCombinedConfig) {
        Logger.debug(LogTags.tagOf(this), "Load restaurants called")
        config
            .mainFeedProfile
            ?.embeddedFeeds
            ?.find { it.type == FenmeLioEmbeddedFeedType.RESTAURANTS }
            ?.also {
                Logger.debug(LogTags.tagOf(this), "Load restaurants: found config")
                restaurantsDisposable?.let(disposables::remove)
                restaurantsDisposable = restaurantRepository
                    .restaurantsStream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.debug(LogTags.tagOf(this), "Restaurants feed loaded: ${it.size}")
                        stateSubject.onNext(
                            getCurrentState().copy(
                                restaurants = it
                            )
                        )
                    }, {
                        Logger.logException(
                            LogTags.tagOf(this),
                            "There was an error fetching restaurant feed",
                            it
                        )
                    })
                    .also { disposables.add(it) }
                restaurantRepository.requestLoadNext()
            }
    }

    /**
     * Finds the RECENT_STORES section twice, once for the log and once to decide. Without that
     * section nothing loads, and recentStores keeps its previous value.
     */
    private fun loadRecentStores(config: FenmeLioCombinedConfig) {
        Logger.debug(
            LogTags.tagOf(this),
            "Loading recent stores with: ${config
                .mainFeedProfile?.embeddedFeeds?.find { it.type == FenmeLioEmbeddedFeedType.RECENT_STORES }}"
        )
        config
            .mainFeedProfile?.embeddedFeeds?.find { it.type == FenmeLioEmbeddedFeedType.RECENT_STORES }
            ?.also {
                recentStoresRepository
                    .getRecentStores()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.debug(LogTags.tagOf(this), "Recent stores loaded: ${it.size}")
                        stateSubject.onNext(
                            getCurrentState().copy(
                                recentStores = it
                            )
                        )
                    }, {
                        Logger.logException(
                            LogTags.tagOf(this),
                            "There was an error fetching recent stores",
                            it
                        )
                    })
            }
    }

    /**
     * Loads only when the config names a TRENDING_STORES section; otherwise trendingStores keeps
     * its previous value.
     */
    private fun loadTrendingStores(config: FenmeLioCombinedConfig) {
        config
            .mainFeedProfile
            ?.embeddedFeeds
            ?.find { it.type == FenmeLioEmbeddedFeedType.TRENDING_STORES }
            ?.also {
                trendingStoresRepository
                    .createTrendingStoreFlow().let { it as Single<List<*>> }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.debug(LogTags.tagOf(this), "Trending stores loaded: ${it.size}")
                        stateSubject.onNext(
                            getCurrentState().copy(
                                trendingStores = it
                            )
                        )
                    }, {
                        Logger.logException(
                            LogTags.tagOf(this),
                            "There was an error fetching trending stores",
                            it
                        )
                    })
            }
    }

    /**
     * Checks the feature once, at construction. Each config update reloads every distinct Groupon
     * page the config names. Empty results are dropped, so a page that failed or came back empty
     * keeps its earlier data in grouponFeeds.
     */
    private fun observeGrouponFeed() {
        if (!GrouponFeature.isEnabled(getAppContext())) {
            Logger.debug(LogTags.tagOf(this), "Seems like groupon feature is disabled")
            return
        }
        configRepository
            .observeUpdates()
            .flatMap { buildGrouponObservables(it) }
            .filter { it.second.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                appendGrouponPage(it.first, it.second)
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error loading groupon feed",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * A one-shot load; success and failure both go through setAlvoVelResult.
     */
    private fun observeAlvoVel() {
        RxConverters.convert(alvoVelRepository.getCombined())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setAlvoVelResult(it, null)
            }, {
                setAlvoVelResult(null, it)
            })
    }

    /**
     * Only FeedNotConfiguredException sets alvoVelFeatureConfigured to false. Success and any
     * other error leave it true. alvoVelFeed is null on any error.
     */
    private fun setAlvoVelResult(
        alvoVel: List<*>?,
        error: Throwable?
    ) {
        error?.let {
            if (it is AlvoVelConfigStorage.FeedNotConfiguredException) {
                Logger.debug(LogTags.tagOf(this), "Free stuff feed is not configured")
            } else {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error loading free stuff",
                    error
                )
            }
        }
        (stateSubject.value ?: FeedState())
            .copy(
                alvoVelFeed = alvoVel,
                alvoVelFeatureConfigured = error !is AlvoVelConfigStorage.FeedNotConfiguredException
            )
            .let(stateSubject::onNext)
    }

    /**
     * doOnSubscribe raises the loading flag as the request starts; onMainFeedLoaded clears it on
     * both outcomes.
     */
    private fun observeFavoriteCoupons() {
        couponInteractor
            .getFreshCoupons().let { it as Single<List<FenmeLioSimplifiedCoupon>> }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                stateSubject.onNext(
                    getCurrentState().copy(
                        isMainFeedLoading = true
                    )
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onMainFeedLoaded(it)
            }, {
                onMainFeedLoaded(error = it)
            })
    }

    /**
     * Both outcomes clear the loading flag. An error drops any previous feed and sets a fixed
     * resource-based message, while success clears that error. Because mainFeed is written in both
     * cases, handleStateChange then either rebuilds or posts the error state.
     */
    private fun onMainFeedLoaded(
        feed: List<FenmeLioSimplifiedCoupon>? = null,
        error: Throwable? = null
    ) {
        val state = stateSubject.value ?: FeedState()
        val newState = if (error != null) {
            Logger.logException(
                LogTags.tagOf(this),
                "There was an error loading main feed",
                error
            )
            state.copy(
                isMainFeedLoading = false,
                mainFeed = null,
                mainFeedLoadingError = ErrorMessage(2131951774, null)
            )
        } else {
            state.copy(
                isMainFeedLoading = false,
                mainFeed = feed,
                mainFeedLoadingError = null
            )
        }
        stateSubject.onNext(newState)
    }

    /**
     * Example: two GROUPON sections on page 1 and one on page 3 give the pages [1, 3] and two
     * merged loads. Each result is paired with its page so that appendGrouponPage stores it under
     * that key. Nulls are removed, and a failed page becomes (page, empty). A config with no
     * GROUPON sections gives an empty Observable.
     */
    private fun buildGrouponObservables(
        config: FenmeLioCombinedConfig
    ): Observable<Pair<Int, List<Any>>> {
        val pages = config
            .mainFeedProfile
            ?.embeddedFeeds
            ?.filter { it.type == FenmeLioEmbeddedFeedType.GROUPON }
            ?.map { it.pagination.page }
            ?.distinct()
        if (!pages.isNullOrEmpty()) {
            return Single
                .merge(
                    pages.map { page ->
                        loadGrouponPage(page)
                            .map { coupons -> coupons.filterNotNull() }
                            .map { coupons -> Pair(page, coupons) }
                            .onErrorReturn { Pair(page, emptyList()) }
                    }
                )
                .toObservable()
        }
        return Observable.empty()
    }

    /**
     * Each subscription status emission asks for a rebuild, because createSubscriptionBanner reads
     * paid status while the feed is built.
     */
    private fun observeSubscriptionAndProducts() {
        RxConverters.observableToRx(billingService.observeSubscriptionStatus()).let { it as Observable<*> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notifyFeedChanged(FeedEvent.SUBSCRIPTION_STATUS_CHANGED)
            }, {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "There was an error monitoring subscription status",
                    it
                )
            })

        // Keeps product details for the yearly unlock only. createSubscriptionBanner takes the
        // price from the first pricing phase of the first offer.
        RxConverters.convert(billingService.fetchProductDetails())
            .map(YearlyUnlockFinder)
            .filter { it.isPresent() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stateSubject
                    .onNext(
                        getCurrentState()
                            .copy(
                                paidSubscriptionDetails = it.getOrThrow()
                            )
                    )
            }, {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "There was an error fetching product details",
                    it
                )
            })
    }

    /**
     * For each selected page, looks up the item at that position in the last published list. A
     * coupon with a storeId whose products are not yet in storeProductMap gets one ranked product
     * fetch, and the result is stored through storeProductsLoaded.
     */
    private fun observePausedCouponProducts() {
        pageSelections
            .observeOn(Schedulers.computation())
            .map { position ->
                findFeedItem(position)
            }
            .filter { it.isPresent() }
            .filter { it.getOrThrow() is FenmeLioSimplifiedCoupon }
            .map {
                it.getOrThrow() as FenmeLioSimplifiedCoupon
            }
            .filter { it.storeId != null }
            .filter {
                // storeProductMap is keyed by storeId, the same key that storeProductsLoaded
                // writes and mapCouponWithProducts reads.
                !getCurrentState().storeProductMap.containsKey(it.storeId!!)
            }
            .observeOn(Schedulers.io())
            .flatMap { coupon ->
                RxConverters.observableToRx(
                    productRepository.fetchRankedProducts(coupon.storeName, coupon.storeId!!.toString(), 1)
                )
                    .map {
                        Pair(
                            coupon.storeId!!, it
                        )
                    }
                    .onErrorResumeNext { error ->
                        Logger.recordError(
                            LogTags.tagOf(this),
                            "There was an error loading products for paused coupon",
                            error as Throwable
                        )
                        // An empty inner stream: this store yields nothing, and selections for
                        // other stores keep loading.
                        Observable.empty<Any>()
                    }
            }
            .map {
                Optional.of(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "There was an error loading products for paused coupon",
                    it
                )
                Optional.empty()
            }
            .filter { it.isPresent() }
            .subscribe({
                // The inner map built a Pair of storeId and products, so this destructuring
                // matches that shape.
                val (storeId, products) = it.getOrThrow() as Pair<Long, Collection<*>>
                storeProductsLoaded(storeId, products.copyOf())
            }, {
                Logger.logExceptionForTag(LogTags.tagOf(this), it)
            })
    }

    private fun observeAdBanners() {
        // Subscribing here starts the pool. New ads are used only at the next rebuild that another
        // event requests.
        adsPlacer
            .observeAdLoaded()
            .subscribe({
                // don't rebuild feed on new ad: doing so would reshuffle ad positions
                Logger.debug(
                    LogTags.tagOf(this),
                    "New ad loaded into pool, skipping feed rebuild to keep ad positions stable"
                )
            }, {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "There was an error observing ad banners loading",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * Rechecks on every RESUMED, so a permission change made outside the app is picked up the next
     * time the screen resumes.
     */
    private fun observeNotificationsState() {
        lifecycleState
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it == Lifecycle.State.RESUMED }
            .subscribe({
                syncNotificationsEnabled()
            }, {
                Logger.recordError(
                    LogTags.tagOf(this),
                    "Error monitoring notifications state changes",
                    it
                )
            })
    }

    /**
     * Writes only when the value differs, so an unchanged check does not cause a rebuild. The
     * field starts as null, so the first check always writes.
     */
    private fun syncNotificationsEnabled() {
        val enabled = CouponUtils.areNotificationsAllowed(
            notificationManager,
            appPreferences
        )
        val state = getCurrentState()
        if (state.notificationsEnabled != enabled) {
            state
                .copy(
                    notificationsEnabled = enabled
                )
                .let(stateSubject::onNext)
        }
    }

    /**
     * Merges the stored ids into dismissedPermanentlyBannerIds as a set union, which keeps any ids
     * already there.
     */
    private fun loadDismissedBanners() {
        Single
            .fromCallable { Optional.of(appPreferences.getDynamicBannerDismissed()) }
            .subscribeOn(Schedulers.io())
            .filter { it.isPresent() }
            .map { it.getOrThrow() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val state = getCurrentState()
                state.copy(
                    dismissedPermanentlyBannerIds = state.dismissedPermanentlyBannerIds + it
                ).let(stateSubject::onNext)
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error loading dismissed banners",
                    it
                )
            })
    }

    /**
     * Returns empty until the main feed is ready, and the feed observer drops that result. Ads are
     * placed after the sections and promotions are inserted but before the banners, so sections
     * count toward ad groups and banners do not.
     */
    private fun computeFeed(): List<Any?> {
        val state = stateSubject.value
        return if (state != null && state.isMainFeedReady()) {
            val feed = insertEmbeddedFeeds(
                state,
                mapCouponsWithProducts(state, (state.mainFeed as List<FenmeLioSimplifiedCoupon>).filterHiddenCoupons())
            )
            insertBanners(state, adsPlacer.insertAds(feed))
        } else {
            emptyList()
        }
    }

    /**
     * The event is only logged; every reason triggers the same full rebuild.
     */
    private fun notifyFeedChanged(event: FeedEvent) {
        Logger.debug(LogTags.tagOf(this), "New feed update request received, reason: $event")
        feedRequests.onNext(Unit)
    }

    /**
     * Runs on whichever thread wrote the state, which is why postValue is used. Once the main feed
     * is ready, every later write, even a single banner field, causes a full rebuild.
     */
    private fun handleStateChange(state: FeedState) {
        if (state.isMainFeedReady()) {
            notifyFeedChanged(FeedEvent.STATE_CHANGED)
        } else {
            feedLiveData.postValue(ViewStateWithData(
                isLoading = state.isMainFeedLoading,
                hasLoadingError = state.hasMainFeedLoadingError(),
                error = state.mainFeedLoadingError
            ))
        }
    }

    // ========================================================================
    // Public Methods
    // ========================================================================

    fun getFeed(): LiveData<ViewStateWithData> = feedLiveData

    /**
     * Hiding works by store: the storeId is saved, and filterHiddenCoupons then removes every
     * coupon of that store. A coupon without a storeId is never removed, because the filter skips
     * null storeIds.
     */
    fun hideCoupon(coupon: FenmeLioSimplifiedCoupon) {
        CouponStore.addSavedCouponId(getAppContext(), coupon.storeId?.toString() ?: "")
        notifyFeedChanged(FeedEvent.CONTENT_CHANGED)
    }

    fun onLifecycleStateChanged(state: Lifecycle.State) {
        lifecycleState.onNext(state)
    }

    fun onPageSelected(pageOffset: Int) {
        pageSelections.onNext(pageOffset)
    }

    /**
     * adHash is not used here; each call advances the shown count once.
     */
    fun onAdShown(position: Int, adHash: Int) {
        adsPlacer.markAdShown(position)
    }

    /**
     * The feed's list came to rest showing firstVisible..lastVisible: a restaurants section among
     * them asks for the next page of restaurants (the pager skips it while a page loads or when
     * none is left).
     */
    fun onScrolledToPosition(firstVisible: Int, lastVisible: Int) {
        // Uses the last published list, and a range outside it matches nothing. A section counts
        // as restaurants when its first item is a Restaurant, so an empty section never triggers a
        // load.
        val feed = feedLiveData.value?.data as? List<*> ?: return
        val shown = feed.filterIndexed { position, _ -> position in firstVisible..lastVisible }
        if (shown.any { (it as? EmbeddedFeed)?.data?.firstOrNull() is Restaurant }) {
            restaurantRepository.requestLoadNext()
        }
    }

    /**
     * The like event and userEventLogger fire only on a like, and the dislike event only on a
     * dislike. shareCoupon is called only for coupons that have a storeId.
     */
    fun onLikeClicked(couponFenmeLio: FenmeLioSimplifiedCoupon) {
        Logger.debug(LogTags.tagOf(this), "Like clicked for $couponFenmeLio")
        val isLikedBefore = couponFenmeLio.isFavorite
        if (isLikedBefore) {
            Analytics.FeedEvents.instance.onDislikedFromFeed()
        } else {
            Analytics.FeedEvents.instance.onLikedFromFeed()
            userEventLogger.logLike(couponFenmeLio)
        }
        couponFenmeLio.storeId?.let {
            couponInteractor.shareCoupon(
                it.toString(),
                couponFenmeLio.text,
                couponFenmeLio.dealUrl
            )
        }
    }

    fun onBannerDismissed(banner: DynamicFeedBanner) {
        dismissBanner(banner.bannerId, banner.isPermanent)
    }

    /**
     * The id always goes into dismissedBannerIds, so for the rest of this session resolveBanner
     * shows DismissedBannerItem in its place. Only when permanently is false is the id also saved
     * to preferences. loadDismissedBanners reads those saved ids into
     * dismissedPermanentlyBannerIds, and resolveBanner drops the banners they name.
     */
    fun dismissBanner(bannerId: String, permanently: Boolean) {
        (stateSubject.value ?: FeedState())
            .let {
                it.copy(
                    dismissedBannerIds = it.dismissedBannerIds + bannerId
                )
            }.let(stateSubject::onNext)
        if (!permanently) {
            appPreferences.addDynamicBannerDismissed(bannerId)
        }
    }

    /**
     * Returns early while a load is in flight, so repeated calls do not start parallel requests.
     */
    fun refreshFavoritesIfNeeded() {
        if (getCurrentState().isMainFeedLoading) {
            return
        }
        observeFavoriteCoupons()
    }

    fun refreshNotifications() {
        syncNotificationsEnabled()
    }

    /**
     * Attaches products only to coupons whose store has an entry; an entry that holds an empty
     * list still replaces embeddedFeed.
     */
    private fun mapCouponWithProducts(
        state: FeedState,
        coupon: FenmeLioSimplifiedCoupon
    ): FenmeLioSimplifiedCoupon {
        return if (coupon.storeId == null || !state.storeProductMap.containsKey(coupon.storeId)) {
            coupon
        } else {
            coupon.copy(
                embeddedFeed = state.storeProductMap[coupon.storeId] as List<Product>?
            )
        }
    }

    private fun mapCouponsWithProducts(
        state: FeedState,
        coupons: List<FenmeLioSimplifiedCoupon>
    ): List<FenmeLioSimplifiedCoupon> {
        return coupons.map { coupon ->
            mapCouponWithProducts(state, coupon)
        }
    }

    /**
     * A feed with fewer than five items gets no promotions or sections. Sections are folded in
     * config order, and each placement is a fraction of the list as it stands, earlier insertions
     * included. For example, placement 0.5 on 20 items inserts at index 10; a next section at 0.5
     * goes at (21 * 0.5).toInt() = 10, ahead of the first.
     */
    private fun insertEmbeddedFeeds(
        feedState: FeedState,
        items: List<Any?>
    ): List<Any?> {
        if (items.size < 5) {
            return items
        }
        return insertPromotions(feedState, items)
            .let { feed ->
                feedState
                    .fenmeLioConfig
                    ?.mainFeedProfile
                    ?.embeddedFeeds
                    ?.fold(
                        feed
                    ) {
                        acc, embeddedFeed ->
                        // build insertion points
                        val insertionPoint = (acc.size * embeddedFeed.placement).toInt()
                        val data = resolveFeedItems(feedState, embeddedFeed)
                        if (data.isNullOrEmpty()) {
                            acc
                        } else {
                            insertSection(
                                insertionPoint,
                                EmbeddedFeed(
                                    title = embeddedFeed.title,
                                    callToActionMsg = embeddedFeed.callToActionMsg,
                                    data = data
                                ),
                                acc
                            )
                        }
                    }
                    ?: feed
            }
    }

    /**
     * Unlike sections, every promotion point uses the size of the original items. With 10 items,
     * placements 0.2 and 0.6 insert at indexes 2 and 6 of the growing list.
     */
    private fun insertPromotions(
        feedState: FeedState,
        items: List<Any?>
    ): List<Any?> {
        val promotionFeeds = feedState
            .fenmeLioConfig
            ?.mainFeedProfile
            ?.promotionFeeds
            ?: return items
        val enabledFeeds = promotionFeeds.filter { it.enabled && it.promotions.isNotEmpty() }
        if (enabledFeeds.isEmpty()) {
            Logger.debug(
                LogTags.tagOf(this),
                "Looks like either promotions feeds are empty or disabled in config"
            )
            return items
        }
        return enabledFeeds.fold(
            items
        ) {
            acc, promotion ->
            // build insertion points
            val insertionPoint = (items.size * promotion.placement).toInt()
            // createPromoCard returns null for a promotion whose target is unavailable, and a
            // promotion with no cards left adds nothing.
            val bannerData = promotion.promotions.mapNotNull { createPromoCard(feedState, it) }
            if (bannerData.isNotEmpty()) {
                insertSection(
                    insertionPoint,
                    EmbeddedFeed(
                        title = promotion.title,
                        data = bannerData
                    ),
                    acc
                )
            } else {
                acc
            }
        }
    }

    /**
     * A null source returns null, and the caller then skips the section. startPosition is
     * one-based, so 3 drops two items; limit 4 then keeps the next four. contentEndAction is
     * appended after the limit, so the section can hold limit + 1 items. A GROUPON section reads
     * the page it names.
     */
    private fun resolveFeedItems(
        feedState: FeedState,
        feed: FenmeLioEmbeddedFeed
    ): List<Any>? {
        var items: List<Any>? = when (feed.type) {
            FenmeLioEmbeddedFeedType.RESTAURANTS -> feedState.restaurants
            FenmeLioEmbeddedFeedType.GROUPON -> feedState.grouponFeeds[feed.pagination.page]
            FenmeLioEmbeddedFeedType.FREE_STUFF -> feedState.alvoVelFeed
            // Shuffled on each rebuild, so the order of price watch products changes every time.
            FenmeLioEmbeddedFeedType.PRICE_WATCH -> feedState.priceWatchProducts?.shuffled()
            FenmeLioEmbeddedFeedType.RECENT_STORES -> feedState.recentStores
            FenmeLioEmbeddedFeedType.DYNAMIC -> feed.contentModel?.url?.let { feedState.dynamicSourceFeeds[it] }
            FenmeLioEmbeddedFeedType.TRENDING_STORES -> feedState.trendingStores
            else -> {
                Logger.warn(LogTags.tagOf(this), "Unknown embedded feed type: ${feed.type}")
                null
            }
        } as List<Any>?
        if (feed.type == FenmeLioEmbeddedFeedType.DYNAMIC) {
            Logger.debug(
                LogTags.tagOf(this),
                "Bound dynamic feed (${feed.contentModel?.url}) to source: ${items?.size}"
            )
        }
        if (items == null) {
            return null
        }
        if (feed.pagination.startPosition != 1) {
            items = items.drop(feed.pagination.startPosition - 1)
        }
        val limit = feed.pagination.limit
        if (limit != null) {
            items = items.take(limit)
        }
        val contentEndAction = feed.contentEndAction
        return if (contentEndAction != null) {
            items + contentEndAction
        } else {
            items
        }
    }

    /**
     * Resolves the model from state, then applies checks in order. An email-notification banner
     * shows only if user settings allow it. A banner dismissed this session becomes
     * DismissedBannerItem, and one dismissed permanently is dropped.
     */
    private fun resolveBanner(
        state: FeedState,
        model: FenmeLioBannerModel
    ): Any? {
        val banner: Any? = when (model) {
            is FenmeLioBannerModel.GasPriceBanner -> {
                state.gasPriceBanner
            }

            is FenmeLioBannerModel.NotificationsReminder -> {
                createNotificationsBanner(state, model)
            }

            is FenmeLioBannerModel.LocationPermissions -> {
                createLocationBanner(state)
            }

            is FenmeLioBannerModel.BuySubscriptionBanner -> {
                createSubscriptionBanner(model)
            }

            is FenmeLioBannerModel.FenmeLioBanner -> {
                model.banner
            }

            is FenmeLioBannerModel.SurveyOnboardBanner -> {
                GlobalSurveyInteractor.Companion().filterPromoForBanner(
                    model,
                    state.surveyBanner
                )
            }

            is FenmeLioBannerModel.SignUpPromoBanner -> {
                onSignUpPromo(state, model)
            }

            is FenmeLioBannerModel.SurveyBanner -> {
                GlobalSurveyInteractor.Companion().filterPromoForBanner(
                    model,
                    state.surveyBanner
                )
            }

            is FenmeLioBannerModel.RetentionGrantOnboardBanner -> {
                state.userRetentionBanner
            }

            is FenmeLioBannerModel.RetentionGrantCheckInBanner -> {
                state.userRetentionBanner
            }
        }
        if (banner == null) {
            return null
        }
        return if (
            banner is DynamicFeedBanner &&
            banner.clickBehaviour.analyticsKey == ClickBehaviour.EnableEmailNotifications.INSTANCE.analyticsKey
        ) {
            if (UserSettingsHelper.shouldShowEnableNotificationsBanner(getAppContext())) {
                banner
            } else {
                null
            }
        } else if (
            banner is DynamicFeedBanner &&
            state.dismissedBannerIds.contains(banner.bannerId)
        ) {
            // A placeholder stays in the banner's place. resolveBanners then collapses repeated
            // placeholders into one with distinct.
            DismissedBannerItem
        } else if (
            banner is UserSurveyPromoModel &&
            state.dismissedBannerIds.contains(banner.id)
        ) {
            DismissedBannerItem
        } else if (
            banner is DynamicFeedBanner &&
            state.dismissedPermanentlyBannerIds.contains(banner.bannerId)
        ) {
            null
        } else {
            banner
        }
    }

    private fun resolveBanners(
        state: FeedState,
        models: List<FenmeLioBannerModel>
    ): List<Any> {
        return models.mapNotNull { resolveBanner(state, it) }.distinct()
    }

    /**
     * When the banners fit within maxBannersAtTop, they all go on top; the rest of this method
     * spreads the overflow through the list.
     */
    private fun insertBanners(
        state: FeedState,
        items: List<Any?>
    ): List<Any?> {
        val config = state.fenmeLioConfig ?: return items
        val bannersToShow = resolveBanners(state, config.bannerConfig.bannerModels)
        if (
            bannersToShow.isEmpty()
        ) {
            return items
        }
        if (bannersToShow.size <= config.bannerConfig.maxBannersAtTop) {
            return bannersToShow + items
        }
        // Example: maxBannersAtTop 2, five banners and 10 items give n = 5 - 2 + 1 = 4. Two
        // banners go on top, the items split into chunks [4][4][2], and banners three to five
        // follow one chunk each, for 15 entries in all.
        val n = (bannersToShow.size - config.bannerConfig.maxBannersAtTop + 1)
        val bannerInsertIndex = config.bannerConfig.maxBannersAtTop
        val bannersAtTop = bannersToShow.subList(0, bannerInsertIndex)
        val bannersForBottom = bannersToShow.subList(config.bannerConfig.maxBannersAtTop, bannersToShow.size)
        return bannersAtTop + items
            .chunked(n)
            .mapIndexed { index, t ->
                if (index < bannersForBottom.size) {
                    t + bannersForBottom[index]
                } else {
                    t
                }
            }
            .flatten()
    }

    /**
     * Hidden ids are stored as strings, so each storeId is compared through toString.
     */
    private fun List<FenmeLioSimplifiedCoupon>.filterHiddenCoupons(): List<FenmeLioSimplifiedCoupon> {
        return CouponStore
            .getSavedCouponIds(getAppContext())
            .let { hiddenIds ->
                mapNotNull {
                    if (it.storeId != null && hiddenIds.contains(it.storeId.toString())) {
                        null
                    } else {
                        it
                    }
                }
            }
    }

    /**
     * Works in two modes. With interleaving on, place is ignored: items alternate with the
     * section's items, and the longer list's leftovers follow, so [a,b,c] with [x] gives
     * [a,x,b,c]. Otherwise the whole EmbeddedFeed goes in as one item at place.
     */
    private fun insertSection(
        place: Int,
        list: EmbeddedFeed,
        original: List<Any?>
    ): List<Any?> {
        if (appPreferences.isEmbeddedFeedInterleaveEnabled()) {
            // interleave the section items with the feed items
            return original
                .zip(list.data)
                .flatMap {
                    listOf(it.first, it.second)
                } + if (original.size > list.data.size) {
                original.drop(list.data.size)
            } else {
                list.data.drop(original.size)
            }
        }
        return original.subList(
            0,
            place
        ) + list + original.subList(
            place,
            original.size
        )
    }

    private fun getGrouponLocalUrl(): String = "https://www.groupon.com/local"

    /**
     * Page 1 comes from the cache when one exists and from the network otherwise; other pages
     * always come from the network. The feed url is read from preferences, with a fixed
     * local-deals address as the fallback.
     */
    private fun loadGrouponPage(page: Int): Single<List<*>> {
        val url = GrouponDealsViewModel
            .Companion().readFeedUrl(appPreferences) ?: getGrouponLocalUrl()
        return when {
            page == 1 -> {
                RxConverters.convert(grouponRepository.loadCachedFeed())
                    .subscribeOn(Schedulers.io())
                    .flatMap<List<*>> { cached ->
                        if (cached.isEmpty() && url != null) {
                            RxConverters.convert(grouponRepository.loadFeed(url, page))
                        } else {
                            Single.just(cached.getOrThrow().data)
                        }
                    }
            }

            url != null -> {
                RxConverters.convert(grouponRepository.loadFeed(url, page)).map<List<*>> { it }
            }

            else -> {
                Single.just(emptyList<Any>())
            }
        }
    }

    /**
     * Replaces the entry for that page: pages are map keys, so a reload overwrites the old list
     * instead of adding to it.
     */
    private fun appendGrouponPage(
        page: Int,
        coupons: List<*>
    ) {
        (stateSubject.value ?: FeedState())
            .let { feedState ->
                feedState.copy(
                    grouponFeeds = feedState.grouponFeeds + (page to coupons)
                )
            }.let(stateSubject::onNext)
    }

    /**
     * Keyed by storeId, so a later load for the same store replaces its list.
     */
    private fun storeProductsLoaded(storeId: Long, products: List<*>) {
        Logger.debug(LogTags.tagOf(this), "Loaded products for [$storeId], size: ${products.size}")
        val state = getCurrentState()
        state.copy(
            storeProductMap = state.storeProductMap + (storeId to products)
        ).let(stateSubject::onNext)
    }

    /**
     * Checks the feature once, at construction. Once the main feed is ready, each emission sends
     * two rebuild requests: one from handleStateChange on the write and one sent directly here.
     */
    private fun observeSurveys() {
        if (!isFeatureEnabled(GlobalSurveyFeature.INSTANCE, getAppContext())) {
            Logger.debug(
                LogTags.tagOf(this),
                "Seems like surveys feature is off (all survey providers are off)"
            )
            return
        }
        surveyRepository
            .getStateStream().let { it as Observable<Optional<*>> }
            .subscribe {
                getCurrentState().copy(
                    surveyBanner = it.value
                ).let(stateSubject::onNext)
                notifyFeedChanged(FeedEvent.CONTENT_CHANGED)
            }
    }

    /**
     * Shown only when location is known to be missing. A null value, before observeLocation has
     * reported, shows nothing.
     */
    private fun createLocationBanner(state: FeedState): DynamicFeedBanner? {
        if (state.locationAvailable != false) {
            return null
        }
        val text = getAppContext().getString(2131951936)
        val actionText = getAppContext().getString(2131952356)
        val image = ImageUrl(placeholderResId = 2131231107)
        return DynamicFeedBanner(
            bannerId = "location_missing",
            text = text,
            dismissible = true,
            actionText = actionText,
            // Close is the behaviour ClickHandler answers with the location permission request.
            clickBehaviour = ClickBehaviour.Close.INSTANCE,
            image = image,
            isPermanent = false
        )
    }

    /**
     * Shown only when notifications are known to be off. The config's title, text and dismissible
     * override the defaults. Because isPermanent is true, dismissBanner does not save this id to
     * preferences.
     */
    private fun createNotificationsBanner(
        state: FeedState,
        model: FenmeLioBannerModel.NotificationsReminder?
    ): DynamicFeedBanner? {
        if (state.notificationsEnabled != false) {
            return null
        }
        val title = model?.title ?: getAppContext().getString(2131952359)
        val text = model?.text ?: getAppContext().getString(2131952358)
        val dismissible = model?.dismissible ?: false
        val actionText = getAppContext().getString(2131952356)
        return DynamicFeedBanner(
            bannerId = "notifications_reminder",
            title = title,
            text = text,
            dismissible = dismissible,
            actionText = actionText,
            // Back is the behaviour ClickHandler answers by turning on notification reminders
            // (or sending the user to the app's notification settings).
            clickBehaviour = ClickBehaviour.Back.INSTANCE,
            animation = BannerAnimation(
                resourceId = 2131886125,
                repeatCount = -1,
                scaleAnimationSpeed = 0.4f
            ),
            isPermanent = true
        )
    }

    /**
     * Checks paid status while the feed is built. The price stays null until the yearly product
     * details have arrived.
     */
    private fun createSubscriptionBanner(
        model: FenmeLioBannerModel.BuySubscriptionBanner?
    ): SubscriptionBanner? {
        return if (billingService.isPaidUser()) {
            null
        } else {
            SubscriptionBanner(
                title = model?.title,
                text = model?.text,
                price = getCurrentState().paidSubscriptionDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            )
        }
    }

    /**
     * Registers only if the retention grant feature is on at construction. Each profile value
     * becomes userRetentionBanner, which both retention banner models show unchanged.
     */
    private fun observePromos() {
        if (isFeatureEnabled(RetentionGrantConfig.INSTANCE, getAppContext())) {
            promoRepository
                .observeProfile().let { it as Observable<Optional<*>> }
                .subscribe {
                    getCurrentState().copy(
                        userRetentionBanner = it.value
                    ).let(stateSubject::onNext)
                    notifyFeedChanged(FeedEvent.CONTENT_CHANGED)
                }
        }
    }

    /**
     * An anonymous login counts as logged out, so onSignUpPromo still offers sign-up.
     * isUserLoggedIn stays null until the first auth state arrives, and the promo stays hidden
     * until then.
     */
    private fun observeAuthState() {
        authRepository
            .observeState().let { it as Observable<*> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getCurrentState().copy(
                    isUserLoggedIn = it is AuthRepository.AuthState.LoggedIn &&
                            !it.isAnonymous()
                ).let(stateSubject::onNext)
                notifyFeedChanged(FeedEvent.CONTENT_CHANGED)
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error retrieving auth state",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * FREE_STUFF appears only when alvoVelFeatureConfigured is exactly false, which
     * setAlvoVelResult sets only after FeedNotConfiguredException. GROUPON needs both the Groupon
     * feature and the daily deals category to be on.
     */
    private fun createPromoCard(
        feedState: FeedState,
        it: FenmeLioPromotion
    ): RichBanner? {
        return when (it.type) {
            FenmeLioPromotionType.FREE_STUFF -> {
                if (feedState.alvoVelFeatureConfigured != false) {
                    return null
                }
                RichBanner(
                    title = it.title,
                    text = it.text,
                    imageResourceId = 2131886102,
                    preferredAspectRatio = 1.0f / 5.0f,
                    clickBehaviour = ClickBehaviour.OpenTab(Category.FREE_STUFF)
                )
            }

            FenmeLioPromotionType.GROUPON -> {
                if (!GrouponFeature.isEnabled(getAppContext()) ||
                    !CategoryVisibility.INSTANCE.isCategoryEnabled(getAppContext(), Category.DAILY_DEALS)
                ) {
                    return null
                }
                RichBanner(
                    title = it.title,
                    text = it.text,
                    imageResourceId = 2131886094,
                    preferredAspectRatio = 1.0f / 2.5f,
                    clickBehaviour = ClickBehaviour.OpenTab(Category.DAILY_DEALS)
                )
            }
        }
    }

    /**
     * Shown only to a user known to be logged out; a null auth state hides it. The model's text,
     * dismissible and action text override the defaults.
     */
    private fun onSignUpPromo(
        state: FeedState,
        model: FenmeLioBannerModel.SignUpPromoBanner
    ): DynamicFeedBanner? {
        if (state.isUserLoggedIn != false) {
            return null
        }
        return DynamicFeedBanner(
            bannerId = "sign_up_promo_banner",
            text = model.text ?: getAppContext().getString(2131952681),
            dismissible = model.dismissible ?: true,
            actionText = model.actionText ?: getAppContext().getString(2131952602),
            clickBehaviour = ClickBehaviour.Share.INSTANCE,
            animation = BannerAnimation(
                resourceId = 2131886135,
                scaleAnimationSpeed = 0.3f
            ),
            isPermanent = true
        )
    }

    /**
     * Before any feed is published, or for a position past its end, getOrNull's null goes into the
     * Optional. The caller's isPresent filter decides what passes.
     */
    private fun findFeedItem(position: Int): Optional<Any> {
        return Optional.of((
            feedLiveData
                .value
                ?.data as? List<*>)
                ?.getOrNull(position)
        )
    }

    /**
     * Each section with a content model starts a load keyed by its url, so sections that share a
     * url share one load.
     */
    private fun loadEmbeddedDynamicFeeds(config: FenmeLioCombinedConfig) {
        config
            .mainFeedProfile
            ?.embeddedFeeds
            ?.mapNotNull { it.contentModel }
            ?.forEach { loadDynamicSourceFeed(it) }
    }

    /**
     * Marks the url with an empty list before the request, so a repeated config update does not
     * start a second load. A failed load keeps that empty entry and is not retried.
     * resolveFeedItems sees the empty list and skips the section until data arrives.
     */
    private fun loadDynamicSourceFeed(contentModel: DynamicContentModel) {
        val state = getCurrentState()
        if (state.dynamicSourceFeeds.containsKey(contentModel.url)) {
            return
        }
        stateSubject.onNext(
            state.copy(
                dynamicSourceFeeds = state.dynamicSourceFeeds + (contentModel.url to emptyList<Any>())
            )
        )
        Logger.debug(LogTags.tagOf(this), "Attempt to load dynamic feed source: ${contentModel.url}")
        RxConverters.convert(dynamicSourceRepository.lookup(contentModel.url)).let { it as Single<ResponseBody> }
            .map(DynamicContentParser(contentModel, this))
            .map { items -> items.filterNotNull() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val currentState = getCurrentState()
                stateSubject.onNext(
                    currentState.copy(
                        dynamicSourceFeeds = currentState.dynamicSourceFeeds + (contentModel.url to result)
                    )
                )
                Logger.debug(
                    LogTags.tagOf(this),
                    "Loaded dynamic source feed: ${contentModel.url}, size: ${result.size}"
                )
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "Error parsing dynamic source model: ${contentModel.url}",
                    it
                )
            })
            .let(disposables::add)
    }

    /**
     * Stores the config first, then runs the loads that depend on it; the stored config also
     * triggers a rebuild once the feed is ready. observeGrouponFeed holds its own separate
     * subscription to the same updates.
     */
    private fun observeConfig() {
        configRepository
            .observeUpdates()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getCurrentState().copy(
                    fenmeLioConfig = it
                ).let(stateSubject::onNext)
                loadEmbeddedDynamicFeeds(it)
                loadRecentStores(it)
                loadTrendingStores(it)
                loadRestaurants(it)
            }, {
                Logger.logException(
                    LogTags.tagOf(this),
                    "There was an error monitoring config changes",
                    it
                )
            })
            .let(disposables::add)
    }

    // ========================================================================
    // Initialization
    // ========================================================================

    init {
        // Subscribed before any observer, so no state write made by the observers below is missed.
        stateSubject
            .subscribe(::handleStateChange)
            .let(disposables::add)

        observeFeedRequests()
        observeAdBanners()
        observeFavoriteStores()
        observeGasPrice()
        observeSubscriptionAndProducts()
        observeNotificationsState()
        observePausedCouponProducts()
        observeLocation()
        observeConfig()
        observeSurveys()
        observePromos()
        observeAuthState()
        startObservers()

        // creates the session store eagerly
        sessionStore
    }

    /**
     * clear disposes the added subscriptions and leaves the container usable.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
