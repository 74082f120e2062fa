package jalmelia.coupon.model

/**
 * Pairs a nullable filter string with an optional string collection that defaults to null.
 */
data class CouponsFilterEvent(val filter: String?, val data: Collection<String>? = null)
