/*
 * Chooses a row layout for each LocalMerchant and builds the matching controller for a
 * RecyclerView list. viewTypeFor turns a merchant into one of the ViewType numbers, and
 * createController turns that number back into a controller, so the two must keep using the same
 * ViewType numbers. Every controller shares the same image loader and presenter.
 */
package jalmelia.coupon.ui.feed.local.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import oz.ViewHolderController
import jalmelia.coupon.model.localfeed.LocalMerchant
import xz.Presenter
import yz.DescriptionOnlyViewHolderController
import yz.ScrollableViewHolderController
import yz.SingleImageViewHolderController

class LocalFeedViewHolderControllerFactory(
        private val imageLoader: ImageLoader,
        private val presenter: Presenter
) : ViewHolderController.Factory<LocalMerchant> {
    enum class ViewType(val type: Int) {
        SCROLLABLE(1),
        SINGLE_IMAGE(2),
        DESCRIPTION_ONLY(3)
    }

    /**
     * Any number not matched here, including SINGLE_IMAGE's 2, falls through to the single-image
     * controller.
     */
    override fun createController(itemViewType: Int): ViewHolderController<LocalMerchant, RecyclerView.ViewHolder> {
        return when (itemViewType) {
            ViewType.SCROLLABLE.type ->
                ScrollableViewHolderController(imageLoader, presenter) as ViewHolderController<LocalMerchant, RecyclerView.ViewHolder>

            ViewType.DESCRIPTION_ONLY.type ->
                DescriptionOnlyViewHolderController(imageLoader, presenter) as ViewHolderController<LocalMerchant, RecyclerView.ViewHolder>

            else ->
                SingleImageViewHolderController(imageLoader, presenter) as ViewHolderController<LocalMerchant, RecyclerView.ViewHolder>
        }
    }

    override fun viewTypeFor(data: LocalMerchant): Int {
        // One coupon with a null or empty picture gives 3, and one with a picture gives 2. Zero
        // coupons or several coupons give 1.
        if (data.coupons.size == 1) {
            return if (TextUtils.isEmpty(data.coupons[0].picture)) ViewType.DESCRIPTION_ONLY.type else ViewType.SINGLE_IMAGE.type
        } else {
            return ViewType.SCROLLABLE.type
        }
    }
}
