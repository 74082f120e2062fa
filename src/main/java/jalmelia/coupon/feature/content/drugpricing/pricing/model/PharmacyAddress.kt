/*
 * Holds the location behind Pharmacy.address: street, city, state, an integer zip and lat/lng
 * coordinates.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

data class PharmacyAddress(
    val address1: String,
    val city: String,
    val state: String,
    val zip: Int,
    val lat: Double,
    val lng: Double
)
