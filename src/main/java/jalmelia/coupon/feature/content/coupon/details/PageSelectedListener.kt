/*
 * Reloads store products through the activity's view model whenever the scroll listener asks for
 * more.
 */
package jalmelia.coupon.feature.content.coupon.details

import app.log.EndlessScrollListener

class PageSelectedListener(val activity: CouponDetailsActivity) : EndlessScrollListener() {

    /**
     * The page number is not passed on.
     */
    override fun onLoadMore(page: Int) {
        activity.viewModel.loadStoreProducts()
    }
}
