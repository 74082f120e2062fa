/*
 * Describes one survey entry parsed from JSON by Gson, identified by an integer id and opened
 * through its url.
 */
package jalmelia.coupon.feature.content.survey.global.model

import com.google.gson.annotations.SerializedName

/**
 * Only description, reward and length are nullable, so callers must handle surveys that omit them.
 */
data class UserSurvey(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("reward") val reward: Double?,
    @SerializedName("url") val url: String,
    @SerializedName("length") val length: Int?
)
