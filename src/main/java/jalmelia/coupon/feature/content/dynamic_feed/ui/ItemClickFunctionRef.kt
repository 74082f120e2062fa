package jalmelia.coupon.feature.content.dynamic_feed.ui

/**
 * Adapts FenmeLioFragment.handleItemClick into a plain (Any) -> Unit callback.
 */
internal class ItemClickFunctionRef(private val receiver: FenmeLioFragment) : (Any) -> Unit {
  override fun invoke(item: Any) {
    receiver.handleItemClick(item)
  }
}
