package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Dynamic feed promotion config object instance.
 */
internal data class FenmeLioPromotionInternal(
	val type: String,
	val title: String,
	val text: String
)
