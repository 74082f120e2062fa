/*
 * Describes a user action for Gson serialization, using snake_case JSON keys.
 */
package jalmelia.coupon.domain.model.promo

import com.google.gson.annotations.SerializedName

data class UserEvent @JvmOverloads constructor(
    @SerializedName("user_id") val userId: String,
    @SerializedName("action") val action: String,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("advertiser_id") val advertiserId: String? = null,
    @SerializedName("store_name") val storeName: String? = null,
    @SerializedName("tags") val tags: List<String>? = null
)
