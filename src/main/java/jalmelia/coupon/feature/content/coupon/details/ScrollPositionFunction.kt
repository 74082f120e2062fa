/*
 * Adapts CouponDetailsViewModel.onScrolledToPosition to a two-Int function, so scroll code can
 * report the first and last visible positions.
 */
package jalmelia.coupon.feature.content.coupon.details

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CouponDetailsViewModel.onScrolledToPosition]. */
class ScrollPositionFunction(receiver: Any?) : FunctionReferenceImpl(2, receiver,
    CouponDetailsViewModel::class.java, "onScrolledToPosition", "onScrolledToPosition(II)V", 0
), (Int, Int) -> Any? {

    override fun invoke(firstVisible: Int, lastVisible: Int) {
        onScrolled(firstVisible, lastVisible)
    }

    /**
     * Casts the receiver on every call, so it must be that view model.
     */
    fun onScrolled(firstVisible: Int, lastVisible: Int) {
        (receiver as CouponDetailsViewModel).onScrolledToPosition(firstVisible, lastVisible)
    }
}
