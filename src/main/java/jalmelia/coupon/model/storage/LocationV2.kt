package jalmelia.coupon.model.storage

/**
 * Coordinates and the zip code of the place; the zip code is null until it is known, then filled
 * with copy(zipCode = ...).
 */
data class LocationV2(
    val lat: Double,
    val lng: Double,
    val zipCode: String? = null
)
