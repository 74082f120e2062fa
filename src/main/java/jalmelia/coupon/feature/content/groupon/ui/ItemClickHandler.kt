package jalmelia.coupon.feature.content.groupon.ui

/** Forwards a clicked item to the fragment's item click handling. */
class ItemClickHandler(private val receiver: GrouponDealsFragment):
    (Any) -> Unit by { receiver.handleItemClick(it) }
