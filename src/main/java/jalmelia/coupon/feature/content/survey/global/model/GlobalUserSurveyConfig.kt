/*
 * Carries the title and text for a survey tab intro dialog, read by Gson from snake_case keys;
 * either may be null.
 */
package jalmelia.coupon.feature.content.survey.global.model

import com.google.gson.annotations.SerializedName

data class GlobalUserSurveyConfig(
    @SerializedName("survey_tab_intro_dialog_title") val surveyTabIntroDialogTitle: String?,
    @SerializedName("survey_tab_intro_dialog_text") val surveyTabIntroDialogText: String?
)
