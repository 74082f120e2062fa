package jalmelia.coupon.feature.content.coupon.details

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CouponDetailsActivity.handleItemClick]. */
class ItemClickCallback(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, CouponDetailsActivity::class.java, "handleItemClick", "handleItemClick(Ljava/lang/Object;)V", 0
),
    (Any) -> Any? {
    override fun invoke(p1: Any) {
        onItemClick(p1)
    }

    /**
     * The receiver must be a non-null CouponDetailsActivity, or this cast throws.
     */
    fun onItemClick(p0: Any) {
        (receiver as CouponDetailsActivity).handleItemClick(
            p0
        )
    }
}
