/*
 * Has no SerializedName annotations, so by default Gson expects JSON keys identical to these
 * property names.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

internal data class FenmeLioPromotionFeedInternal(
    val enabled: Boolean,
    val title: String,
    val placement: Float,
    val promotions: List<FenmeLioPromotionInternal>
)
