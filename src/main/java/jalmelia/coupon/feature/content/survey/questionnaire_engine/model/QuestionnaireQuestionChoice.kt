/*
 * Pairs a choice's key with its label, which is read from the "display_name" field.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.model

import com.google.gson.annotations.SerializedName

data class QuestionnaireQuestionChoice(
  val key: String,
  @SerializedName("display_name") val displayName: String
)
