/*
 * Keeps prices as strings; Gson fills discountPrice and usualPrice explicitly and savings by its
 * field name.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

import com.google.gson.annotations.SerializedName

data class DrugPrice(
    @SerializedName("discountPrice")
    val discountPrice: String,
    @SerializedName("usualPrice")
    val usualPrice: String,
    val savings: String,
)
