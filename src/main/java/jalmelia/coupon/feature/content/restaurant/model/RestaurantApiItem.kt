/*
 * Describes one restaurant entry as Gson reads it from JSON, mapping each serialized key onto a
 * Kotlin property.
 */
package jalmelia.coupon.feature.content.restaurant.model

import com.google.gson.annotations.SerializedName

/**
 * The restID and photoPath keys map onto restId and imageUrl, the other keys keep their property
 * names, and only addressTwo is declared nullable.
 */
data class RestaurantApiItem(
    @SerializedName("restID")
    val restId: Long,
    @SerializedName("photoPath")
    val imageUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("addressOne")
    val addressOne: String,
    @SerializedName("addressTwo")
    val addressTwo: String?,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("zip")
    val zip: String,
    @SerializedName("distance")
    val distance: String,
    @SerializedName("types")
    val types: String,
    @SerializedName("deals")
    val deals: String,
)
