/*
 * Passes the first and last visible positions to the receiver, which is cast to
 * CouponDetailsViewModel.
 */
package jalmelia.coupon.feature.content.coupon.details


class ScrollPositionListener(private val receiver: Any) : (Int, Int) -> Unit {

  override fun invoke(firstVisible: Int, lastVisible: Int) {
    (receiver as CouponDetailsViewModel).onScrolledToPosition(firstVisible, lastVisible)
  }
}
