package jalmelia.coupon.feature.alvovel

/**
 * Each type matches one host substring checked in AlvoVelConfigStorage.
 */
enum class AlvoVelFeedType {
    CRAIGSLIST,
    LETGO,
    OFFERUP
}
