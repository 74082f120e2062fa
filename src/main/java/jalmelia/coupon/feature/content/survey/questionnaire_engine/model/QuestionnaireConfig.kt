/*
 * Holds a questionnaire's intro texts, its completion texts and its ordered list of questions.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.model

data class QuestionnaireConfig(
  val title: String,
  val text: String,
  val startButtonText: String,
  val doneTitle: String,
  val doneText: String,
  val doneButton: String,
  val questions: List<QuestionnaireQuestion>
)
