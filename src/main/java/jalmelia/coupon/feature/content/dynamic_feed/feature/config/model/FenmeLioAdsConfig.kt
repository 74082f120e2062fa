/*
 * Holds ad settings that Gson reads from snake_case JSON keys, while initPoolSize and reuseAds are
 * nullable so that absent keys stay distinguishable.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

data class FenmeLioAdsConfig(
    val enabled: Boolean,
    @SerializedName("show_footer_ad") val showFooterAd: Boolean,
    @SerializedName("insert_ad_every") val insertAdEvery: Int,
    @SerializedName("max_pool_size") val maxPoolSize: Int,
    @SerializedName("init_pool_size") val initPoolSize: Int?,
    @SerializedName("reuse_ads") val reuseAds: Boolean?,
)
