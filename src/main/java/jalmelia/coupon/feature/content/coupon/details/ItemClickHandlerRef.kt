/*
 * Sends each clicked item to handleItemClick on a receiver that must be a CouponDetailsActivity.
 */
package jalmelia.coupon.feature.content.coupon.details

class ItemClickHandlerRef(private val receiver: Any) : (Any) -> Unit {

  override fun invoke(item: Any) {
    (receiver as CouponDetailsActivity).handleItemClick(item)
  }
}
