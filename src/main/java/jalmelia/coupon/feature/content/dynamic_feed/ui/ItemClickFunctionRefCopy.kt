/*
 * Forwards any clicked item unchanged to FenmeLioFragment.handleItemClick.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

internal class ItemClickFunctionRefCopy(private val receiver: FenmeLioFragment) : (Any) -> Unit {
  override fun invoke(p1: Any) {
    receiver.handleItemClick(p1)
  }
}
