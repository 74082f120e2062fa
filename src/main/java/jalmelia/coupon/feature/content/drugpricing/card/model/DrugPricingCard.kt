/*
 * Holds card fields parsed by Gson; the JSON keys "auth" and "grp" fill authNumber and
 * groupNumber.
 */
package jalmelia.coupon.feature.content.drugpricing.card.model

import com.google.gson.annotations.SerializedName

data class DrugPricingCard(
    @SerializedName("auth")
    val authNumber: String,
    val bin: String,
    @SerializedName("grp")
    val groupNumber: String,
    val pcn: String,
)
