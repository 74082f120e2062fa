/*
 * Forwards the first and last visible positions, in that order, to
 * FenmeLioViewModel.onScrolledToPosition as an (Int, Int) callback.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import app.feed3.FenmeLioViewModel

internal class ScrolledToPositionRef(private val receiver: FenmeLioViewModel) :
    (Int, Int) -> Unit {
  override fun invoke(firstVisible: Int, lastVisible: Int) {
    receiver.onScrolledToPosition(firstVisible, lastVisible)
  }
}
