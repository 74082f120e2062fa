package jalmelia.coupon.feature.content.groupon.ui

import app.log.EndlessScrollListener
import app.log.Logger

/** Asks the fragment's view model for the next page once the list is scrolled to its end. */
class LoadMoreScrollListener(
    private val fragment: GrouponDealsFragment
) : EndlessScrollListener() {
    override fun onLoadMore(page: Int) {
        Logger.debug("GrouponDealsFragment", "on scrolled to more")
        // If viewModelOf() returns null, this load-more request is dropped.
        fragment.viewModelOf()?.onScrolledToBottom()
    }
}
