/*
 * Holds text plus a FenmeLioClickBehaviour; Gson fills the behaviour from the JSON field named
 * click_behaviour.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.contentendaction.model

import com.google.gson.annotations.SerializedName

import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.clickbehaviour.FenmeLioClickBehaviour

data class ContentEndActionInternal(
    val text: String,
    @SerializedName("click_behaviour")
    val clickBehaviour: FenmeLioClickBehaviour
)
