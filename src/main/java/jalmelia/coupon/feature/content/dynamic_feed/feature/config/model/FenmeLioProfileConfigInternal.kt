/*
 * Describes one feed profile as read by Gson; SerializedName maps the JSON keys ads_config,
 * promotion_feeds and embedded_feeds onto these properties.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

internal data class FenmeLioProfileConfigInternal(
    val name: String,
    @SerializedName("ads_config") val adsConfig: FenmeLioAdsConfig,
    @SerializedName("promotion_feeds") val promotionFeeds: List<FenmeLioPromotionFeedInternal>,
    @SerializedName("embedded_feeds") val embeddedFeeds: List<FenmeLioEmbeddedFeedInternal>
)
