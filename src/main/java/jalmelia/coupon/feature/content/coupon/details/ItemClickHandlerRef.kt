package jalmelia.coupon.feature.content.coupon.details

class ItemClickHandlerRef(private val receiver: Any) : (Any) -> Unit {

  /**
   * receiver must be a CouponDetailsActivity, or this cast throws ClassCastException.
   */
  override fun invoke(p1: Any) {
    (receiver as CouponDetailsActivity).handleItemClick(p1)
  }
}
