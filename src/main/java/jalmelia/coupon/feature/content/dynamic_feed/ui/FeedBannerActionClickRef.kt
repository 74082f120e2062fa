/*
 * Adapts FenmeLioFragment.handleFeedBannerActionClick into a (FenmeLioBannerV2) -> Unit callback
 * that passes the whole banner through.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import app.banner2.FenmeLioBanner2 as FenmeLioBannerV2

internal class FeedBannerActionClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioBannerV2) -> Unit {
  override fun invoke(banner: FenmeLioBannerV2) {
    receiver.handleFeedBannerActionClick(banner)
  }
}
