/*
 * Turns FenmeLioFragment.shouldPauseScroll into a predicate on a RecyclerView.ViewHolder and
 * returns the fragment's answer unchanged.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import androidx.recyclerview.widget.RecyclerView

internal class ShouldPauseScrollRef(private val receiver: FenmeLioFragment) :
    (RecyclerView.ViewHolder) -> Boolean {
  override fun invoke(viewHolder: RecyclerView.ViewHolder): Boolean = receiver.shouldPauseScroll(viewHolder)
}
