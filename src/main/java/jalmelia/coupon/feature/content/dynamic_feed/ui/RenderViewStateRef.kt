package jalmelia.coupon.feature.content.dynamic_feed.ui

import ui.ViewStateWithData

/**
 * Hands each emitted view state to the fragment's renderViewState.
 */
internal class RenderViewStateRef(private val receiver: FenmeLioFragment) : (
    ViewStateWithData) -> Unit {
  override fun invoke(p1: ViewStateWithData) {
    receiver.renderViewState(p1)
  }
}
