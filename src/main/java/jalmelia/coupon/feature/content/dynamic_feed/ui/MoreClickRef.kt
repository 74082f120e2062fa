/*
 * Adapts FenmeLioFragment.handleMoreClick into a two-argument callback that passes the anchor view
 * and the coupon in that order.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import android.view.View
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon

internal class MoreClickRef(private val receiver: FenmeLioFragment) :
    (View, FenmeLioSimplifiedCoupon) -> Unit {
  override fun invoke(anchor: View, coupon: FenmeLioSimplifiedCoupon) {
    receiver.handleMoreClick(anchor, coupon)
  }
}
