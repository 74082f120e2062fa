package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Dynamic feed tabs configuration representation.
 */
internal data class FenmeLioTabsConfig(
	val tabs: List<FenmeLioTab>
)
