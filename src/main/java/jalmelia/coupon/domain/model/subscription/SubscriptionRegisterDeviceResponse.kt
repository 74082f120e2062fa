/*
 * Gson-mapped reply to device registration: a status code plus the registered device id.
 */
package jalmelia.coupon.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionRegisterDeviceResponse(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("registeredDeviceId")
    val registeredDeviceId: Int
)
