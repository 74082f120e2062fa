/*
 * Gson model of the user profile; the @field:SerializedName annotations map the snake_case JSON
 * keys onto the camelCase properties.
 */
package jalmelia.coupon.feature.user.profile.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin's null checks, so a missing key can leave even a non-null property null.
 */
data class UserProfile(
    val email: String,
    val name: String?,
    val image: String?,
    @field:SerializedName("reward_points") val rewardPoints: Double,
    @field:SerializedName("active_rewards_v2") val activeRewards: List<Any>,
    @field:SerializedName("questionnaire_completed") val completedSurveyQuestionnaire: Boolean?,
    @field:SerializedName("unfinished_questions") val unfinishedQuestions: Int?,
    @field:SerializedName("pending_cashout") val pendingCashOut: Double?
)
