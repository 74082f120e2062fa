package jalmelia.coupon.domain.repository.business.model

/**
 * The coordinates of a business (JSON "coordinates": {"latitude", "longitude"}).
 */
data class BusinessLocation(
    val latitude: Double,
    val longitude: Double
)
