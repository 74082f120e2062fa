package jalmelia.coupon.feature.content.groupon.ui

import presentation.GrouponDealsViewState

/** Passes each new view state on to the fragment for rendering. */
class ViewStateRenderer(private val receiver: GrouponDealsFragment):
    (GrouponDealsViewState) -> Unit by { receiver.renderViewState(it) }
