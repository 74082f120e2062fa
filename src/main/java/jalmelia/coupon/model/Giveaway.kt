package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

/**
 * Model representing a giveaway.
 */
data class Giveaway(
    val enabled: Boolean,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    val text: String?
)
