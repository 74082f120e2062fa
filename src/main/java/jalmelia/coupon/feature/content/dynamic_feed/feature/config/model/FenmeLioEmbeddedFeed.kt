/*
 * Describes an embedded feed with an enum feed kind, required pagination and an optional content
 * model and end action.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import jalmelia.coupon.feature.content.dynamic_feed.feature.contentendaction.model.ContentEndAction
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel

/**
 * contentModel and contentEndAction default to null, so callers may omit them.
 */
data class FenmeLioEmbeddedFeed(
        val title: String,
        val type: FenmeLioEmbeddedFeedType,
        val placement: Float,
        val callToActionMsg: String?,
        val pagination: FenmeLioPagination,
        val contentModel: DynamicContentModel? = null,
        val contentEndAction: ContentEndAction? = null
)
