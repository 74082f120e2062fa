/*
 * Gson maps the JSON array default_open_deals into a list of Product.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class ProductWrapper(
    @SerializedName("default_open_deals")
    val products: List<Product>
)
