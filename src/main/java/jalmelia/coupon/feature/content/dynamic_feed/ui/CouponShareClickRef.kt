/*
 * Adapts FenmeLioFragment.handleCouponShareClick into a function value that takes a coupon and
 * hands each call to the fragment unchanged.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class CouponShareClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(coupon: FenmeLioSimplifiedCoupon) {
    receiver.handleCouponShareClick(coupon)
  }
}
