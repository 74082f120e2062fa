/*
 * Gson maps the JSON fields code and msg onto statusCode and message.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("code")
    val statusCode: Int,
    @SerializedName("msg")
    val message: String?
)
