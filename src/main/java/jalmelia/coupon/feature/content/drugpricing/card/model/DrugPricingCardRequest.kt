/*
 * Pairs a key with a pharmacy string, and Gson writes both under their own names.
 */
package jalmelia.coupon.feature.content.drugpricing.card.model

import com.google.gson.annotations.SerializedName

data class DrugPricingCardRequest(
    @SerializedName("key")
    val key: String,
    @SerializedName("pharmacy")
    val pharmacy: String
)
