/*
 * Gson-mapped reply holding only the short link text for sharing.
 */
package jalmelia.coupon.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionGenerateShareLinkResponse(
    @SerializedName("shortLink")
    val shortLink: String
)
