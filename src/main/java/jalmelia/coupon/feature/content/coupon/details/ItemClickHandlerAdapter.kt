package jalmelia.coupon.feature.content.coupon.details

class ItemClickHandlerAdapter(private val receiver: Any) : (Any) -> Unit {

  /**
   * receiver must be a CouponDetailsActivity; any other type throws ClassCastException here.
   */
  override fun invoke(p1: Any) {
    (receiver as CouponDetailsActivity).handleItemClick(p1)
  }
}
