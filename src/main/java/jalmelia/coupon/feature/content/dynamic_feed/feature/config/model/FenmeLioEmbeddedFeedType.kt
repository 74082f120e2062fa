/*
 * Lists the eight embedded feed kinds used by FenmeLioEmbeddedFeed.type.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

enum class FenmeLioEmbeddedFeedType {
    GROUPON,
    FREE_STUFF,
    PRICE_WATCH,
    DYNAMIC,
    RECENT_STORES,
    TRENDING_STORES,
    RESTAURANTS,
    SURVEYS
}
