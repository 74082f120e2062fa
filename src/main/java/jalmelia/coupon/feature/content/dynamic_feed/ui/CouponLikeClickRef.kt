/*
 * Adapts the view model's onLikeClicked into a coupon callback, so like clicks go straight to the
 * view model, not the fragment.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import app.feed3.FenmeLioViewModel
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class CouponLikeClickRef(private val receiver: FenmeLioViewModel) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(coupon: FenmeLioSimplifiedCoupon) {
    receiver.onLikeClicked(coupon)
  }
}
