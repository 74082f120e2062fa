/*
 * Models a questionnaire question as one of four sealed subtypes that all share a key. Gson maps
 * their snake_case JSON fields through @SerializedName. typeFactory turns a type tag into the
 * matching subclass, so a caller can choose which one to build.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.model

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

sealed class QuestionnaireQuestion {

  /**
   * Identifies the question, and every subtype must supply one, including the header, which takes
   * no answer.
   */
  abstract val key: String

  data class HeaderQuestion(
    @SerializedName("key") override val key: String,
    @SerializedName("display_name") val displayName: String
  ) : QuestionnaireQuestion()

  data class StringQuestion(
    @SerializedName("key") override val key: String,
    @SerializedName("optional") val optional: Boolean,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("content_type") val contentType: String?,
    @SerializedName("max_len") val maxLen: Int?
  ) : QuestionnaireQuestion()

  data class SingleChoiceQuestion(
    @SerializedName("key") override val key: String,
    @SerializedName("optional") val optional: Boolean,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("values") val values: List<QuestionnaireQuestionChoice>
  ) : QuestionnaireQuestion()

  /**
   * Has the same fields as SingleChoiceQuestion, so only the class itself lets callers tell
   * single-choice and multi-choice questions apart.
   */
  data class MultiChoiceQuestion(
    @SerializedName("key") override val key: String,
    @SerializedName("optional") val optional: Boolean,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("values") val values: List<QuestionnaireQuestionChoice>
  ) : QuestionnaireQuestion()

  companion object {
    /**
     * An unknown tag such as "text" yields null instead of throwing, so callers must handle an
     * unmatched type.
     */
    fun typeFactory(type: String): Type? = when (type) {
      "header" -> HeaderQuestion::class.java
      "string" -> StringQuestion::class.java
      "single_choice" -> SingleChoiceQuestion::class.java
      "multi_choice" -> MultiChoiceQuestion::class.java
      else -> null
    }
  }
}
