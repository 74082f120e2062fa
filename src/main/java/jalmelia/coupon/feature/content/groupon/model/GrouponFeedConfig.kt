/*
 * Maps the feed configuration JSON onto properties, each read from the snake_case key named in its
 * SerializedName annotation.
 */
package jalmelia.coupon.feature.content.groupon.model

import com.google.gson.annotations.SerializedName
import jalmelia.coupon.feature.content.common.model.PlatformAvailability

/**
 * Only the extra config and extra filters are nullable; selectors keeps its elements untyped as
 * List<Any>, and cacheHours counts hours.
 */
data class GrouponFeedConfig (
    @field:SerializedName("platform_availability") val platformAvailability: PlatformAvailability,
    @field:SerializedName("user_agent") val userAgent: String,
    @field:SerializedName("affiliate_url_placeholder") val affiliateUrlPlaceholder: String,
    @field:SerializedName("default_feed_url") val defaultFeedUrl: String,
    @field:SerializedName("cache_content_hours") val cacheHours: Int,
    @field:SerializedName("selectors") val selectors: List<Any>,
    @field:SerializedName("extra_feed_config") val extraFeedConfig: GrouponExtraFeedConfig?,
    @field:SerializedName("extra_feed_filters") val extraFeedFilters: List<String>?
)
