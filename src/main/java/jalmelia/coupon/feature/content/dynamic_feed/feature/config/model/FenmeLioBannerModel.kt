/*
 * Lists each kind of banner the feed config can describe as a closed set of subtypes, so an
 * exhaustive `when` must handle every one. Parameterless kinds are singleton objects, most kinds
 * carry nullable dismissible and text fields, and two wrap a FenmeLioBanner2 payload.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import app.banner2.FenmeLioBanner2

sealed class FenmeLioBannerModel {
    data class BuySubscriptionBanner(
        val dismissible: Boolean?,
        val title: String?,
        val text: String?,
    ) : FenmeLioBannerModel()

    /**
     * A single shared instance, so every reference to it compares equal.
     */
    object GasPriceBanner : FenmeLioBannerModel()

    object LocationPermissions : FenmeLioBannerModel()

    data class NotificationsReminder(
        val dismissible: Boolean?,
        val title: String?,
        val text: String?,
    ) : FenmeLioBannerModel()

    data class SurveyOnboardBanner(
        val dismissible: Boolean?,
        val title: String?,
        val text: String?,
    ) : FenmeLioBannerModel()

    /**
     * Unlike the other text banners it has no title, only body and action text.
     */
    data class SignUpPromoBanner(
        val dismissible: Boolean?,
        val text: String?,
        val actionText: String?,
    ) : FenmeLioBannerModel()

    /**
     * Wraps the same payload type as FenmeLioBanner, so only the subtype tells the two apart.
     */
    data class SurveyBanner(
        val banner: FenmeLioBanner2,
    ) : FenmeLioBannerModel()

    /**
     * A FenmeLioBanner and a SurveyBanner never compare equal, even when they wrap the same
     * banner.
     */
    data class FenmeLioBanner(
        val banner: FenmeLioBanner2,
    ) : FenmeLioBannerModel()

    data class RetentionGrantOnboardBanner(
        val dismissible: Boolean?,
        val title: String?,
        val text: String?,
    ) : FenmeLioBannerModel()

    /**
     * The only subtype with title, text and action text together.
     */
    data class RetentionGrantCheckInBanner(
        val dismissible: Boolean?,
        val title: String?,
        val text: String?,
        val actionText: String?,
    ) : FenmeLioBannerModel()
}
