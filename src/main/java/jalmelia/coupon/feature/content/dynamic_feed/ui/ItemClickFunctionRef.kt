package jalmelia.coupon.feature.content.dynamic_feed.ui

/**
 * Adapts FenmeLioFragment.handleItemClick into a plain (Any) -> Unit callback.
 */
internal class ItemClickFunctionRef(private val receiver: FenmeLioFragment) : (Any) -> Unit {
  override fun invoke(p1: Any) {
    receiver.handleItemClick(p1)
  }
}
