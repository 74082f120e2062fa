/*
 * Holds one deal parsed by Gson. The id is read from a "dealId" key or an "id" key, and the adult
 * flag is read from "is_adult_content".
 */
package jalmelia.coupon.feature.content.dranetro.model

import com.google.gson.annotations.SerializedName

data class ShopDeal(
    @SerializedName(value = "dealId", alternate = ["id"])
    val id: String,
    val title: String,
    val description: String?,
    val image: String,
    val price: String?,
    val url: String,
    @SerializedName("is_adult_content")
    val isAdultContent: Boolean?
)
