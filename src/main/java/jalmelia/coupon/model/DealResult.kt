package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model where the JSON key "result" fills deals; either field may be null.
 */
data class DealResult(val status: Status?, @SerializedName("result")val deals: Collection<Deal>?)
