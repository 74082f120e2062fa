/*
 * Hands each view state to the receiver for rendering; the receiver must be a
 * CouponDetailsActivity.
 */
package jalmelia.coupon.feature.content.coupon.details


class ViewStateRenderer(private val receiver: Any) : (CouponDetailsViewModel.ViewState) -> Unit {

  override fun invoke(viewState: CouponDetailsViewModel.ViewState) {
    (receiver as CouponDetailsActivity).renderViewState(viewState)
  }
}
