package jalmelia.coupon.feature.alvovel

/**
 * The url always has an http or https scheme when built by AlvoVelConfigStorage.
 */
data class AlvoVelFeed(
    val url: String,
    val type: AlvoVelFeedType
)
