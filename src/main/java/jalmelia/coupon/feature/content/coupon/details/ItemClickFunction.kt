/*
 * Makes a bound receiver callable with one item, which is passed on to
 * CouponDetailsActivity.handleItemClick.
 */
package jalmelia.coupon.feature.content.coupon.details

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CouponDetailsActivity.handleItemClick]. */
class ItemClickFunction(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, CouponDetailsActivity::class.java, "handleItemClick", "handleItemClick(Ljava/lang/Object;)V", 0
),
    (Any) -> Any? {
    override fun invoke(item: Any) {
        onItemClick(item)
    }

    /**
     * A receiver of any other type throws ClassCastException here.
     */
    fun onItemClick(item: Any) {
        (receiver as CouponDetailsActivity).handleItemClick(
            item
        )
    }
}
