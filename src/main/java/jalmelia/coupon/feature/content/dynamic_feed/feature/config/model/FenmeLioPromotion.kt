package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * One entry of FenmeLioPromotionFeed.promotions; type takes a FenmeLioPromotionType value.
 */
public data class FenmeLioPromotion(
    val type: FenmeLioPromotionType,
    val title: String,
    val text: String
)
