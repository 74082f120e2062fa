/*
 * Raw embedded feed entry as parsed from JSON by Gson, with type kept as a plain string and
 * pagination, call-to-action, source and end action all nullable.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

import jalmelia.coupon.feature.content.dynamic_feed.feature.contentendaction.model.ContentEndActionInternal
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource

/**
 * callToActionMsg is read from the JSON key cta.
 */
data class FenmeLioEmbeddedFeedInternal(
    val title: String,
    val type: String,
    val placement: Float,
    @SerializedName("pagination") val pagination: FenmeLioPaginationInternal?,
    @SerializedName("cta") val callToActionMsg: String?,
    @SerializedName("source") val source: DynamicContentSource?,
    @SerializedName("contentEndAction") val contentEndAction: ContentEndActionInternal?,
)
