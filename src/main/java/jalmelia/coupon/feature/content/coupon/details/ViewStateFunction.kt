/*
 * Adapts CouponDetailsActivity.renderViewState to a one-argument function, so each view state it
 * receives is passed on for rendering.
 */
package jalmelia.coupon.feature.content.coupon.details

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [CouponDetailsActivity.renderViewState]. */
class ViewStateFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, CouponDetailsActivity::class.java, "renderViewState",
        "renderViewState(Lthecouponsapp/coupon/feature/content/coupon/details/CouponDetailsViewModel\$ViewState;)V", 0
    ),
    (CouponDetailsViewModel.ViewState) -> Any? {
    override fun invoke(viewState: CouponDetailsViewModel.ViewState) {
        onRenderViewState(viewState)
    }

    /**
     * The receiver must be the activity, because it is cast on each call, and any other type fails
     * with ClassCastException.
     */
    fun onRenderViewState(viewState: CouponDetailsViewModel.ViewState) {
        (receiver as CouponDetailsActivity).renderViewState(
            viewState
        )
    }
}
