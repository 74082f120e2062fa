/*
 * Holds a display text together with a ClickBehaviour from app.banner2.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.contentendaction.model

import app.banner2.ClickBehaviour

data class ContentEndAction(
    val text: String,
    val clickBehaviour: ClickBehaviour
)
