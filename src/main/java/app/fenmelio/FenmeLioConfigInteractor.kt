/*
 * Turns the JSON strings held under three remote config keys into one combined dynamic feed config
 * and publishes it to the rest of the app. The interactor's init block runs buildFeedState on the
 * computation scheduler. That step parses the banner, feed profile and tab configs with Gson and
 * maps the raw models into app models through the map functions. A successful result is pushed
 * into a BehaviorSubject, which both getCurrentConfig and observeUpdates read. Unsupported types,
 * unknown enum names and parse failures are logged and dropped instead of thrown, so one bad entry
 * removes only itself.
 */
package app.fenmelio

import app.banner2.ClickBehaviour
import app.banner2.FenmeLioBanner2 as FenmeLioBanner
import app.log.Logger
import app.log.Optional
import app.ui.inflation.LogTags
import com.google.gson.Gson
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerConfig
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerConfigInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerModel
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioConfigurableBanner
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioEmbeddedFeed
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioEmbeddedFeedInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioEmbeddedFeedType
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPagination
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPaginationInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfile
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfileConfigInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfilesConfigInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotion
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotionFeed
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotionFeedInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotionInternal
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioPromotionType
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioTabsConfig
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.clickbehaviour.FenmeLioClickBehaviour
import jalmelia.coupon.feature.content.dynamic_feed.feature.contentendaction.model.ContentEndAction
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl
import jalmelia.coupon.model.Category

// FenmeLioBanner is the Java class app.banner2.FenmeLioBanner2: mapDynamicBanner builds it with
// named arguments, which Kotlin allows only on Kotlin functions, so this takes the same names and
// fills its constructor (no embedded animation: the banner config carries none).
fun FenmeLioBanner(
    id: String,
    title: String?,
    text: String,
    dismissible: Boolean,
    dismissText: String?,
    actionText: String?,
    clickBehaviour: ClickBehaviour,
    imageUrl: ImageUrl?,
    embeddedMedia: jalmelia.coupon.model.Media?,
    permanent: Boolean
): FenmeLioBanner = FenmeLioBanner(
    id, title, text, dismissible, dismissText, actionText, clickBehaviour, imageUrl, embeddedMedia, null, permanent
)

/**
 * Reads the dynamic feed config from remote config and provides it to the application.
 */
class FenmeLioConfigInteractor(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val gson: Gson
) {
    // Holds the latest combined config and replays it to new subscribers; it starts empty and is
    // fed only from subscribeToUpdates.
    private val configSubject: BehaviorSubject<FenmeLioCombinedConfig> = BehaviorSubject.create()


    // Non-blocking snapshot: returns null until the background build in subscribeToUpdates has
    // emitted, and stays null if that build yields no config.
    fun getCurrentConfig(): FenmeLioCombinedConfig? {
        return configSubject.value
    }

    // Banners not enabled for Android are filtered out, and any type mapBanner can't map is
    // dropped by mapNotNull; a missing banners list yields an empty list rather than null.
    fun mapBannerConfig(internalBannerConfig: FenmeLioBannerConfigInternal): FenmeLioBannerConfig {
        return FenmeLioBannerConfig(
            maxBannersAtTop = internalBannerConfig.maxBannersAtTop,
            bannerModels = internalBannerConfig.banners?.filter { it.availability.android }
                ?.mapNotNull { mapBanner(it) } ?: emptyList()
        )
    }

    // The raw type string selects the model. The "dynamic_banner" and "survey" types go through
    // mapDynamicBanner, so they vanish when that returns null. The other known types copy only the
    // fields their model takes, and "gas_price" and "location_permissions" map to field-less
    // objects.
    fun mapBanner(banner: FenmeLioConfigurableBanner): FenmeLioBannerModel? {
        if (!banner.availability.android) return null
        return when (banner.type) {
            "dynamic_banner" -> mapDynamicBanner(banner)?.let(FenmeLioBannerModel::FenmeLioBanner)

            "retention_grant_onboard" -> FenmeLioBannerModel.RetentionGrantOnboardBanner(
                dismissible = banner.dismissible,
                title = banner.title,
                text = banner.text
            )

            "retention_grant_daily_check_in" -> FenmeLioBannerModel.RetentionGrantCheckInBanner(
                dismissible = banner.dismissible,
                title = banner.title,
                text = banner.text,
                actionText = banner.actionText
            )

            "notifications_reminder" -> FenmeLioBannerModel.NotificationsReminder(
                dismissible = banner.dismissible,
                title = banner.title,
                text = banner.text
            )

            "survey" -> mapDynamicBanner(banner)?.let(FenmeLioBannerModel::SurveyBanner)

            "buy_subscription" -> FenmeLioBannerModel.BuySubscriptionBanner(
                dismissible = banner.dismissible,
                title = banner.title,
                text = banner.text
            )

            "sign_up_banner" -> FenmeLioBannerModel.SignUpPromoBanner(
                dismissible = banner.dismissible,
                text = banner.text,
                actionText = banner.actionText
            )

            "survey_onboard" -> FenmeLioBannerModel.SurveyOnboardBanner(
                dismissible = banner.dismissible,
                title = banner.title,
                text = banner.text
            )

            "gas_price" -> FenmeLioBannerModel.GasPriceBanner

            "location_permissions" -> FenmeLioBannerModel.LocationPermissions
            else -> {
                // Unknown types are only recorded as a breadcrumb; returning null lets callers
                // filter them out with mapNotNull.
                Logger.recordBreadcrumb(TAG,
                    "Couldn't map unsupported banner type: ${banner.type}"
                )
                null
            }
        }
    }

    // Every path returns a behaviour, and Refresh is the fallback. A null behaviour, a null or
    // unknown type, an "open_url" without a url and an "open_tab" whose name doesn't resolve to a
    // Category all end in Refresh.
    fun mapClickBehaviour(behaviour: FenmeLioClickBehaviour?): ClickBehaviour {
        return when (behaviour?.type) {
            "open_url" -> {
                // internalBrowser is nullable, so comparing with true turns null into false, which
                // opens the url outside the app's browser.
                behaviour.url?.let { url ->
                    ClickBehaviour.OpenUrl(behaviour.internalBrowser == true, url)
                } ?: ClickBehaviour.Refresh.INSTANCE
            }

            "open_tab" -> {
                // Category.forNameOrNull returning null makes the chain null, which falls through
                // to Refresh.
                behaviour.tabName?.let(Category::forNameOrNull)?.let { category ->
                    ClickBehaviour.OpenTab(category)
                } ?: ClickBehaviour.Refresh.INSTANCE
            }

            "open_login" -> ClickBehaviour.Share.INSTANCE
            "open_search" -> ClickBehaviour.Cancel.INSTANCE
            // These branches compare the raw type against each instance's analyticsKey, so the
            // config must use that key string to select these behaviours.
            ClickBehaviour.EnableEmailNotifications.INSTANCE.analyticsKey -> ClickBehaviour.EnableEmailNotifications.INSTANCE
            ClickBehaviour.OpenDrugSearch.INSTANCE.analyticsKey -> ClickBehaviour.OpenDrugSearch.INSTANCE
            else -> ClickBehaviour.Refresh.INSTANCE
        }
    }

    // Text is required: a null text gives null even when the banner is enabled for Android.
    fun mapDynamicBanner(banner: FenmeLioConfigurableBanner): FenmeLioBanner? {
        val text = banner.text
        // The null-text check comes first, so a disabled banner with no text logs the null-text
        // breadcrumb rather than the platform message.
        return when {
            text == null -> {
                Logger.recordBreadcrumb(TAG, "Can't map dynamic banner with null text")
                null
            }

            !banner.availability.android -> {
                Logger.debug(TAG, "Banner $banner is disabled for platform")
                null
            }

            else -> FenmeLioBanner(
                id = "${banner.title}|${text}",
                title = banner.title,
                text = text,
                dismissible = banner.dismissible == true,
                dismissText = banner.dismissText,
                actionText = banner.actionText,
                clickBehaviour = mapClickBehaviour(banner.clickBehaviour),
                imageUrl = ImageUrl.fromUrl(banner.imageUrl),
                embeddedMedia = banner.embeddedMedia,
                permanent = banner.displayWhen == "eligible"
            )
        }
    }

    // The type is mapped first, and an unknown type makes the whole feed null. Pagination defaults
    // come from mapPagination, and a content end action is built only when the raw feed has one.
    fun mapEmbeddedFeed(embeddedFeedInternal: FenmeLioEmbeddedFeedInternal): FenmeLioEmbeddedFeed? {
        return mapEmbeddedFeedType(embeddedFeedInternal.type)?.let { mappedType ->
            FenmeLioEmbeddedFeed(
                title = embeddedFeedInternal.title,
                type = mappedType,
                placement = embeddedFeedInternal.placement,
                callToActionMsg = embeddedFeedInternal.callToActionMsg,
                pagination = mapPagination(embeddedFeedInternal.pagination),
                contentEndAction = embeddedFeedInternal.contentEndAction?.let { endAction ->
                    ContentEndAction(text = endAction.text, clickBehaviour = mapClickBehaviour(endAction.clickBehaviour))
                }
            ).let { base ->
                if (mappedType == FenmeLioEmbeddedFeedType.DYNAMIC) {
                    // DYNAMIC feeds also need their source resolved into a content model, which is
                    // copied into the base feed.
                    embeddedFeedInternal.source?.resolve()?.let { model ->
                        base.copy(contentModel = model)
                    } ?: run {
                        Logger.recordBreadcrumb(TAG,
                            "Can't resolve schema to model: ${embeddedFeedInternal.source?.schema}"
                        )
                        // This return leaves mapEmbeddedFeed itself from inside the inline let, so
                        // the outer run below is skipped and its unsupported-type breadcrumb is
                        // logged only when the type fails to map.
                        return null
                    }
                } else base
            }
        } ?: run {
            Logger.recordBreadcrumb(TAG,
                "Can't map unsupported embedded feed type: ${embeddedFeedInternal.type}"
            )
            null
        }
    }

    // The raw name is upper-cased before valueOf, so "dynamic" maps to DYNAMIC. An unknown name
    // throws IllegalArgumentException inside runCatching, which is logged and turned into null.
    fun mapEmbeddedFeedType(rawType: String): FenmeLioEmbeddedFeedType? {
        return kotlin.runCatching { FenmeLioEmbeddedFeedType.valueOf(rawType.uppercase()) }
            .onFailure { e ->
                Logger.logException(TAG,
                    "Can't map mapEmbeddedFeedType with rawType=[$rawType]",
                    e
                )
            }
            .getOrNull()
    }

    // Every promotion feed is kept, but embedded feeds that can't be mapped are dropped.
    internal fun mapProfile(feedProfileConfig: FenmeLioProfileConfigInternal): FenmeLioProfile {
        return FenmeLioProfile(name = feedProfileConfig.name,
            adsConfig = feedProfileConfig.adsConfig,
            promotionFeeds = feedProfileConfig.promotionFeeds.map { mapPromotionFeed(it) },
            embeddedFeeds = feedProfileConfig.embeddedFeeds.mapNotNull { mapEmbeddedFeed(it) })
    }

    internal fun mapProfiles(internal: FenmeLioProfilesConfigInternal): List<FenmeLioProfile> {
        return internal.profiles.map(::mapProfile)
    }

    // A missing pagination block becomes page 1, start position 1 and no limit, and a block
    // missing only some fields gets the same defaults for those fields.
    fun mapPagination(internal: FenmeLioPaginationInternal?): FenmeLioPagination {
        return FenmeLioPagination(
            page = internal?.page ?: 1,
            startPosition = internal?.startPosition ?: 1,
            limit = internal?.limit
        )
    }

    // Only "groupon" and "free_stuff" are supported; anything else is logged and returns null so
    // mapPromotionFeed can drop it.
    internal fun mapPromotion(internalPromotion: FenmeLioPromotionInternal): FenmeLioPromotion? {
        return when (internalPromotion.type) {
            "groupon" -> FenmeLioPromotion(type = FenmeLioPromotionType.GROUPON,
                title = internalPromotion.title,
                text = internalPromotion.text)

            "free_stuff" -> FenmeLioPromotion(type = FenmeLioPromotionType.FREE_STUFF,
                title = internalPromotion.title,
                text = internalPromotion.text)

            else -> let {
                Logger.recordBreadcrumb(TAG,
                    "Can't map unsupported promotion type: ${internalPromotion.type}")
                null
            }
        }
    }

    // The enabled flag, title and placement are copied as they are; only the promotions list is
    // filtered.
    internal fun mapPromotionFeed(internalPromotionFeed: FenmeLioPromotionFeedInternal): FenmeLioPromotionFeed {
        return FenmeLioPromotionFeed(enabled = internalPromotionFeed.enabled,
            title = internalPromotionFeed.title,
            placement = internalPromotionFeed.placement,
            promotions = internalPromotionFeed.promotions.mapNotNull { mapPromotion(it) })
    }


    /**
     * Make sure you unsubscribe when you are no longer interested in receiving updates.
     */
    fun observeUpdates(): Observable<FenmeLioCombinedConfig> {
        // hide keeps callers from casting back to the subject and pushing values; subscribers
        // still get the cached latest config first.
        return configSubject.hide()
    }

    // This init block sits after the configSubject initializer, and Kotlin runs initializers and
    // init blocks in textual order, so the subject exists before the update is subscribed. Moving
    // it above that declaration would use an uninitialized subject.
    init {
        subscribeToUpdates()
    }

    private fun subscribeToUpdates() {
        // The build runs once per interactor, on the computation scheduler. filter turns the
        // Single into a Maybe, so an absent config completes without emitting and leaves the
        // subject untouched. The debug log runs before the filter and so also logs absent results.
        // Exceptions that escape buildFeedState reach UpdateErrorLogger.
        Single.fromCallable { Optional.of<FenmeLioCombinedConfig>(buildFeedState()) }
            .doOnSuccess { config -> Logger.debug(LogTags.tagOf(this), "Got update for config: $config") }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .filter(ValidUpdatePredicate)
            .map(ConfigValueExtractor)
            .subscribe(configSubject::onNext, UpdateErrorLogger)
    }

    // A malformed JSON string is logged and turned into null, which makes buildFeedState return
    // null.
    fun loadBannerConfig(): FenmeLioBannerConfigInternal? {
        val result = firebaseRemoteConfig.getString("banners_config")
        Logger.debug(TAG, "result: $result")
        return kotlin
            .runCatching { gson.fromJson(result, FenmeLioBannerConfigInternal::class.java) }
            .onFailure { ex -> Logger.logException(TAG, "There was an error retrieving banner config", ex) }
            .getOrNull()
    }

    fun buildFeedState(): FenmeLioCombinedConfig? {
        // The banner config is mandatory: without it no combined config is built and nothing is
        // emitted.
        val bannerConfig = loadBannerConfig()?.let { mapBannerConfig(it) } ?: return null
        Logger.debug(LogTags.tagOf(this), "bannerConfig: $bannerConfig")
        // Profiles and tabs are optional; if either is missing, the main feed profile below is
        // null but the combined config is still returned.
        val profiles = loadProfilesConfig()?.let { mapProfiles(it) }
        Logger.debug(LogTags.tagOf(this), "profiles: $profiles")
        val tabsConfig = loadTabsConfig()
        // The main tab is the first tab named "LATEST", ignoring case, so "latest" matches too.
        val mainTabConfig = tabsConfig?.tabs?.firstOrNull { it.name.equals("LATEST", ignoreCase = true) }
        Logger.debug(LogTags.tagOf(this), "mainTabConfig: $mainTabConfig")
        // This picks the first profile whose name equals the main tab's profileName; with no main
        // tab, the predicate is false for all profiles and the result is null.
        val mainFeedProfile = profiles?.find { feedProfile -> mainTabConfig != null && feedProfile.name == mainTabConfig.profileName }
        Logger.debug(LogTags.tagOf(this), "Main feed profile: $mainFeedProfile")
        return FenmeLioCombinedConfig(bannerConfig, mainFeedProfile, tabsConfig)
    }

    // Same parse-or-null pattern as loadBannerConfig, for the "feed_config" key.
    internal fun loadProfilesConfig(): FenmeLioProfilesConfigInternal? {
        val result = firebaseRemoteConfig.getString("feed_config")
        return kotlin
            .runCatching { gson.fromJson(result, FenmeLioProfilesConfigInternal::class.java) }
            .onFailure { ex -> Logger.logException(TAG, "There was an error retrieving feed profile config", ex) }
            .getOrNull()
    }

    // The tabs config is deserialized straight into its app model with no mapping step.
    internal fun loadTabsConfig(): FenmeLioTabsConfig? {
        val rawConfig = firebaseRemoteConfig.getString("tabs_config")
        return kotlin
            .runCatching { gson.fromJson(rawConfig, FenmeLioTabsConfig::class.java) }
            .onFailure { ex -> Logger.logException(TAG, "There was an error retrieving tabs config", ex) }
            .getOrNull()
    }

    //region Kotlin utils
    private object ValidUpdatePredicate : io.reactivex.rxjava3.functions.Predicate<Optional<FenmeLioCombinedConfig>> {
        /**
         * Lets only builds that produced a config through to the subject.
         */
        override fun test(t: Optional<FenmeLioCombinedConfig>): Boolean = t.isPresent()
    }

    private object ConfigValueExtractor : io.reactivex.rxjava3.functions.Function<Optional<FenmeLioCombinedConfig>, FenmeLioCombinedConfig> {
        /**
         * Runs only after ValidUpdatePredicate, so the value is present when this unwraps it.
         */
        override fun apply(t: Optional<FenmeLioCombinedConfig>): FenmeLioCombinedConfig = t.getOrThrow()
    }

    private object UpdateErrorLogger : io.reactivex.rxjava3.functions.Consumer<Throwable> {
        /**
         * This is the error handler of the update subscription; errors are logged and no config is
         * emitted for that build.
         */
        override fun accept(error: Throwable) {
            Logger.logException(TAG, "There was an error requesting config update", error)
        }
    }

    companion object {
        private const val TAG = "FenmeLioConfigInteractor"
    }
    //endregion
}
