package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

/**
 * Forwards a coupon's calendar click to the fragment's handleCalendarClick.
 */
internal class CalendarClickRef(private val receiver: FenmeLioFragment) :
    (FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(p1: FenmeLioSimplifiedCoupon) {
    receiver.handleCalendarClick(p1)
  }
}
