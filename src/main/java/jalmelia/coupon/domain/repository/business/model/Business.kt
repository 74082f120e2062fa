/*
 * Gson-mapped business record whose image, price, review and place properties read JSON keys that
 * differ from their Kotlin names.
 */
package jalmelia.coupon.domain.repository.business.model

import com.google.gson.annotations.SerializedName

data class Business(
    val id: String,
    val name: String,
    val phone: String,
    val url: String,
    val rating: Float,
    @SerializedName("location")
    val address: BusinessAddress?,
    @SerializedName("coordinates")
    val location: BusinessLocation?,
    @SerializedName("price")
    val priceLevel: String,
    @SerializedName("review_count")
    val reviewCount: Int,
    @SerializedName("image_url")
    val imageUrl: String
)
