package banners

/**
 * The feed item that stands in the place of a banner dismissed in this session
 * (FenmeLioViewModel.resolveBanner): one object, so several dismissed banners leave one placeholder.
 */
object DismissedBannerItem
