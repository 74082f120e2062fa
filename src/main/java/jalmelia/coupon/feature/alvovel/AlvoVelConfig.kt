package jalmelia.coupon.feature.alvovel

/**
 * An empty feeds list counts as not configured, and retrieveConfig fails by default.
 */
data class AlvoVelConfig(
    /**
     * How often update will be triggered in minutes
     */
    val autoUpdateIntervalMin: Int = 15,

    val feeds: List<AlvoVelFeed> = emptyList()
)
