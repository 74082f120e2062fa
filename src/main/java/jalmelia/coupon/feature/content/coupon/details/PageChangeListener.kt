package jalmelia.coupon.feature.content.coupon.details

import pager.SimplePageListener

class PageChangeListener(private val activity: CouponDetailsActivity) : SimplePageListener() {

  override fun onPageSelected(position: Int) {
    // position is dropped; the view model only learns that the page changed.
    activity.viewModel.onPageChanged()
  }
}
