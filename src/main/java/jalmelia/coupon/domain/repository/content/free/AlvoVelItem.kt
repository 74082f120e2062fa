/*
 * Carries one item mapped by Gson: the image URL and city may be null, while the other fields may
 * not.
 */
package jalmelia.coupon.domain.repository.content.free

import com.google.gson.annotations.SerializedName

data class AlvoVelItem(
    val title: String,
    val description: String,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("openUrl") val openUrl: String,
    @SerializedName("addedTime") val addedTime: Long,
    val city: String?
)
