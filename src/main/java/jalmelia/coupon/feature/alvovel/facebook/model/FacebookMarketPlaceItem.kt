/*
 * Immutable value type for one marketplace listing; every field is a non-null string.
 */
package jalmelia.coupon.feature.alvovel.facebook.model

data class FacebookMarketPlaceItem(
    val key: String,
    val imageUrl: String,
    val price: String,
    val title: String,
    val url: String,
    val city: String
)
