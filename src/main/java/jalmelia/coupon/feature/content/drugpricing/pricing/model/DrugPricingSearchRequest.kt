/*
 * Carries a search query and a zip code, which Gson names "zip" in JSON.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

import com.google.gson.annotations.SerializedName

data class DrugPricingSearchRequest(
    @SerializedName("query")
    val query: String,
    @SerializedName("zip")
    val zipCode: String
)
