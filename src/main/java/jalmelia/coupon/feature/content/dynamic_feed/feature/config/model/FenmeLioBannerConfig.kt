package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

/**
 * Unlike FenmeLioBannerConfigInternal.banners, bannerModels is non-null, so an empty list means
 * no banners.
 */
data class FenmeLioBannerConfig(
    val maxBannersAtTop: Int,
    val bannerModels: List<FenmeLioBannerModel>
)
