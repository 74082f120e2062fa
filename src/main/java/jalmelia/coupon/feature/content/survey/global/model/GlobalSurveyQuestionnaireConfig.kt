/*
 * Holds a questionnaire configuration parsed by Gson, mapping snake_case JSON keys to an intro
 * screen, an optional completion screen and the questions to show.
 */
package jalmelia.coupon.feature.content.survey.global.model

import com.google.gson.annotations.SerializedName
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion

/**
 * Only the done fields are nullable, so code reading them must handle null when the JSON omits
 * them.
 */
data class GlobalSurveyQuestionnaireConfig(
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("action_button") val actionButton: String,
    @SerializedName("done_title") val doneTitle: String?,
    @SerializedName("done_text") val doneText: String?,
    @SerializedName("done_button") val doneButton: String?,
    @SerializedName("questions") val questions: List<QuestionnaireQuestion>
)
