/*
 * Gson-mapped subscription entry tying a registered device id to its start and end dates.
 */
package jalmelia.coupon.domain.model.subscription

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Subscription(
    @SerializedName("registeredDeviceId")
    val registeredDeviceId: Int,
    @SerializedName("startDate")
    val startDate: Date,
    @SerializedName("endDate")
    val endDate: Date
)
