package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Mirrors FenmeLioPromotionFeedInternal, except promotions holds public FenmeLioPromotion
 * items.
 */
public data class FenmeLioPromotionFeed(
    val enabled: Boolean,
    val title: String,
    val placement: Float,
    val promotions: List<FenmeLioPromotion>
)
