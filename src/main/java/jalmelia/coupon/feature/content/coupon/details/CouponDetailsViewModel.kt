package jalmelia.coupon.feature.content.coupon.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.model.Product

/**
 * State of the coupon details screen (v2). The coupon arrives whole from the launcher, or only as
 * an ID from the /go/<couponId> deep link. The store's products come with the coupon
 * (embeddedFeed) and are handed to the list one page at a time as it scrolls.
 */
class CouponDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private val viewState = MutableLiveData<ViewState>()

    private var storeProducts: List<Product> = emptyList()

    fun getViewState(): LiveData<ViewState> = viewState

    /** Called once by the activity with what its intent holds; a later call keeps the state. */
    fun start(coupon: FenmeLioSimplifiedCoupon?, couponId: String?, renderComments: Boolean) {
        if (viewState.value != null) {
            return
        }
        if (coupon == null) {
            // Only the ID is known: the screen waits for the coupon.
            viewState.value = ViewState(null, couponId, emptyList(), renderComments, true)
            return
        }
        storeProducts = coupon.embeddedFeed ?: emptyList()
        viewState.value = ViewState(coupon, coupon.id, emptyList(), renderComments, false)
        loadStoreProducts()
    }

    /** Appends the next page of the store's products, if any are left. */
    fun loadStoreProducts() {
        val state = viewState.value ?: return
        val shown = state.products.size
        if (shown >= storeProducts.size) {
            return
        }
        val next = storeProducts.subList(shown, minOf(shown + PAGE_SIZE, storeProducts.size))
        viewState.value = state.copy(products = state.products + next)
    }

    fun onPageChanged() {
        Logger.debug(TAG, "Coupon page changed: " + viewState.value?.couponId)
    }

    fun onScrolledToPosition(firstVisible: Int, lastVisible: Int) {
        Logger.debug(TAG, "Products seen: $firstVisible..$lastVisible of " + viewState.value?.products?.size)
    }

    data class ViewState(
        val coupon: FenmeLioSimplifiedCoupon?,
        val couponId: String?,
        val products: List<Product>,
        val renderComments: Boolean,
        val isLoading: Boolean
    )

    companion object {
        const val PAGE_SIZE = 10
        private const val TAG = "CouponDetailsViewModel"
    }
}
