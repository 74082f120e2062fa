/*
 * Adapts FenmeLioFragment.handleCalendarClick into a (FenmeLioSimplifiedCoupon) -> Unit callback
 * that passes each coupon on unchanged.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class CalendarClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(coupon: FenmeLioSimplifiedCoupon) {
    receiver.handleCalendarClick(coupon)
  }
}
