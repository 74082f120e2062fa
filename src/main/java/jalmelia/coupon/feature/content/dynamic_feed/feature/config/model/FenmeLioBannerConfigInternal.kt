/*
 * Gson shape of the banner settings, in which banners is nullable, unlike the converted
 * FenmeLioBannerConfig.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

data class FenmeLioBannerConfigInternal(
    @SerializedName("max_banners_at_top") val maxBannersAtTop: Int,
    val banners: List<FenmeLioConfigurableBanner>?
)
