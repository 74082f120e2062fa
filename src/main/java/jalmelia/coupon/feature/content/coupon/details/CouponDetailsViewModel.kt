package jalmelia.coupon.feature.content.coupon.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import content.ContentSource
import di.ComponentInjector
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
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

    /** Taken from the app's component (the Application) only when a coupon has to be fetched by its ID. */
    private val contentSource: ContentSource by lazy { DataProvider(getApplication<Application>() as ComponentInjector) }

    private var couponRequest: Disposable? = null

    fun getViewState(): LiveData<ViewState> = viewState

    /** Called once by the activity with what its intent holds; a later call keeps the state. */
    fun start(coupon: FenmeLioSimplifiedCoupon?, couponId: String?, renderComments: Boolean) {
        if (viewState.value != null) {
            return
        }
        if (coupon == null) {
            // Only the ID is known: the screen waits for the coupon, fetched from the backend.
            viewState.value = ViewState(null, couponId, emptyList(), renderComments, couponId != null)
            if (couponId != null) {
                loadCoupon(couponId)
            }
            return
        }
        storeProducts = coupon.embeddedFeed ?: emptyList()
        viewState.value = ViewState(coupon, coupon.id, emptyList(), renderComments, false)
        loadStoreProducts()
    }

    private fun loadCoupon(couponId: String) {
        couponRequest = contentSource.getCoupon(couponId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onCouponLoaded(it) }, { onCouponFailed(couponId, it) })
    }

    private fun onCouponLoaded(coupon: FenmeLioSimplifiedCoupon) {
        val state = viewState.value ?: return
        storeProducts = coupon.embeddedFeed ?: emptyList()
        viewState.value = state.copy(coupon = coupon, isLoading = false)
        loadStoreProducts()
    }

    private fun onCouponFailed(couponId: String, error: Throwable) {
        Logger.logException(TAG, "Coupon $couponId could not be loaded", error)
        val state = viewState.value ?: return
        viewState.value = state.copy(isLoading = false)
    }

    override fun onCleared() {
        couponRequest?.dispose()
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
