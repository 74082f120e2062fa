package jalmelia.coupon.feature.content.groupon.ui

/** Forwards a clicked deal to the fragment's item click handling. */
class DealClickHandler(private val receiver: GrouponDealsFragment):
    (Any) -> Unit by { receiver.handleItemClick(it) }
