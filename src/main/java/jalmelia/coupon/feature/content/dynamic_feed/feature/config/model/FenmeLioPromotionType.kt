package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Dynamic feed promotion type.
 */
enum class FenmeLioPromotionType {
	/** Groupon promotion. */
	GROUPON,

	/** Free stuff promotion. */
	FREE_STUFF
}
