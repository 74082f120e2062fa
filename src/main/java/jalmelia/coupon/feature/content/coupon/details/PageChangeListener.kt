/*
 * Tells the activity's view model each time a ViewPager page is selected; the selected position is
 * not passed on.
 */
package jalmelia.coupon.feature.content.coupon.details

import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener

class PageChangeListener(private val activity: CouponDetailsActivity) : SimpleOnPageChangeListener() {

  override fun onPageSelected(position: Int) {
    activity.viewModel.onPageChanged()
  }
}
