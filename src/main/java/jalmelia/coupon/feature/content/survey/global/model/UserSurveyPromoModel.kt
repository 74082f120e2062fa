/*
 * Bundles display data for a survey promo item, pairing title and text with a ClickBehaviour and a
 * dismissible flag; totalEarnings may be null.
 */
package jalmelia.coupon.feature.content.survey.global.model

import app.banner2.ClickBehaviour

data class UserSurveyPromoModel(
    val id: String,
    val totalEarnings: Double?,
    val title: String,
    val text: String,
    val clickBehaviour: ClickBehaviour,
    val dismissible: Boolean
)
