/*
 * Adapts FenmeLioFragment.handlePromoCodesClick into a (FenmeLioSimplifiedCoupon) -> Unit callback
 * that hands each coupon to the fragment unchanged.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class PromoCodesClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(coupon: FenmeLioSimplifiedCoupon) {
    receiver.handlePromoCodesClick(coupon)
  }
}
