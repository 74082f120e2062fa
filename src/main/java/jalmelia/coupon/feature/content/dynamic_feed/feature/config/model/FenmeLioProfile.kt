package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Same fields as FenmeLioProfileConfigInternal, but both feed lists hold public types.
 */
public data class FenmeLioProfile(
    val name: String,
    val adsConfig: FenmeLioAdsConfig,
    val promotionFeeds: List<FenmeLioPromotionFeed>,
    val embeddedFeeds: List<FenmeLioEmbeddedFeed>
)
