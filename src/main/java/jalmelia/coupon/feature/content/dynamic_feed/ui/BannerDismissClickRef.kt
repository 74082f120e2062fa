/*
 * Forwards a banner callback to FenmeLioViewModel.dismissBanner, passing only its bannerId and
 * isPermanent flag.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import app.banner2.FenmeLioBanner2 as FenmeLioBannerV2
import app.feed3.FenmeLioViewModel

internal class BannerDismissClickRef(private val receiver: FenmeLioViewModel) :
    (FenmeLioBannerV2) -> Unit {
  override fun invoke(banner: FenmeLioBannerV2) {
    receiver.dismissBanner(banner.bannerId, banner.isPermanent)
  }
}
