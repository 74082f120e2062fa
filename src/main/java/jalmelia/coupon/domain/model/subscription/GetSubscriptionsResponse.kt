/*
 * Gson-mapped reply carrying a status code and the list of subscriptions.
 */
package jalmelia.coupon.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class GetSubscriptionsResponse(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("data")
    val data: List<Subscription>
)
