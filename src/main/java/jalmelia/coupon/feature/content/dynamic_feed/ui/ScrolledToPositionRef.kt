package jalmelia.coupon.feature.content.dynamic_feed.ui

import app.feed3.FenmeLioViewModel

/**
 * Passes both position ints to the view model in the order received.
 */
internal class ScrolledToPositionRef(private val receiver: FenmeLioViewModel) :
    (Int, Int) -> Unit {
  override fun invoke(p1: Int, p2: Int) {
    receiver.onScrolledToPosition(p1, p2)
  }
}
