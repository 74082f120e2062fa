/*
 * Sends each clicked item to the receiver's handleItemClick; the receiver must be a
 * CouponDetailsActivity or the cast throws.
 */
package jalmelia.coupon.feature.content.coupon.details

class ItemClickHandlerAdapter(private val receiver: Any) : (Any) -> Unit {

  override fun invoke(item: Any) {
    (receiver as CouponDetailsActivity).handleItemClick(item)
  }
}
