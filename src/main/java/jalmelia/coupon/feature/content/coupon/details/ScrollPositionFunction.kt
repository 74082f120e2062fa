package jalmelia.coupon.feature.content.coupon.details

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CouponDetailsViewModel.onScrolledToPosition]. */
class ScrollPositionFunction(receiver: Any?) : FunctionReferenceImpl(2, receiver,
    CouponDetailsViewModel::class.java, "onScrolledToPosition", "onScrolledToPosition(II)V", 0
), (Int, Int) -> Any? {

    override fun invoke(p1: Int, p2: Int) {
        onScrolled(p1, p2)
    }

    /**
     * Both ints pass through unchanged and in order. The receiver must be a non-null
     * CouponDetailsViewModel, or the cast throws.
     */
    fun onScrolled(i: Int, i1: Int) {
        (receiver as CouponDetailsViewModel).onScrolledToPosition(i, i1)
    }
}
