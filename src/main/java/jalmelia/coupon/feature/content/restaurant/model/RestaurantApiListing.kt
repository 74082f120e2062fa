/*
 * Wraps one page of restaurant items with its page counters, as Gson parses it.
 */
package jalmelia.coupon.feature.content.restaurant.model

import com.google.gson.annotations.SerializedName

data class RestaurantApiListing(
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("currentPage")
    val currentPage: Int,
    @SerializedName("items")
    val items: List<RestaurantApiItem>
)
