/*
 * Holds one restaurant's display fields, each kept as a plain string.
 */
package jalmelia.coupon.feature.content.restaurant.model

data class Restaurant(
    val name: String,
    val address: String,
    val distance: String,
    val cuisine: String,
    val image: String,
    val detailsUrl: String,
    val savings: String
)
