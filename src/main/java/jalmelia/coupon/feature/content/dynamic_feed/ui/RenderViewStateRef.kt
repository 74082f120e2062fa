/*
 * Passes each ViewStateWithData unchanged to FenmeLioFragment.renderViewState as a plain function
 * value.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import ui.ViewStateWithData

internal class RenderViewStateRef(private val receiver: FenmeLioFragment) : (
    ViewStateWithData) -> Unit {
  override fun invoke(state: ViewStateWithData) {
    receiver.renderViewState(state)
  }
}
