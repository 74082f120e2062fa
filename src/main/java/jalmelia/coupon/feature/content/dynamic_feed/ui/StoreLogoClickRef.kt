/*
 * Adapts FenmeLioFragment.handleStoreLogoClick into a coupon callback that passes each
 * FenmeLioSimplifiedCoupon on unchanged.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class StoreLogoClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(coupon: FenmeLioSimplifiedCoupon) {
    receiver.handleStoreLogoClick(coupon)
  }
}
