package jalmelia.coupon.feature.content.coupon.details


class ScrollPositionListener(private val receiver: Any) : (Int, Int) -> Unit {

  /**
   * Both ints pass through in order; a receiver that is not a CouponDetailsViewModel throws here.
   */
  override fun invoke(p1: Int, p2: Int) {
    (receiver as CouponDetailsViewModel).onScrolledToPosition(p1, p2)
  }
}
