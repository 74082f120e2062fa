/*
 * Fills NewLayoutActivity's view fields from a layout root and sends the feedback banner's clicks
 * to onFeedbackBannerClick through a debouncing listener; unbind nulls those fields and detaches
 * the listener. Every lookup is required, so a missing id or wrong view type stops binding with an
 * error naming the field.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.PagerSlidingTabStrip;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class NewLayoutActivity_ViewBinding implements Unbinder {
  public NewLayoutActivity target;

  /**
   * Held separately so unbind can still detach the banner's listener after the target's field has
   * been nulled.
   */
  public View feedbackBannerView;

  /**
   * target is final so the anonymous click listener can call back into it.
   */
  public NewLayoutActivity_ViewBinding(final NewLayoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.feedback_banner, "field 'mFeedbackBannerView' and method 'onFeedbackBannerClick'");
    target.mFeedbackBannerView = view;
    feedbackBannerView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so one burst of
    // taps gives one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackBannerClick();
      }
    });
    target.mFilterByTextView = Utils.findRequiredViewAsType(source, R.id.filter_by_text, "field 'mFilterByTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mToolbarLogoView = Utils.findRequiredViewAsType(source, R.id.caes_logo, "field 'mToolbarLogoView'", ImageView.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, 2131362228, "field 'emptyStateView'", EmptyStateView.class);
  }

  /**
   * May run only once; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    NewLayoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackBannerView = null;
    target.mFilterByTextView = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mPagerSlidingTabStrip = null;
    target.mToolbarLogoView = null;
    target.emptyStateView = null;

    feedbackBannerView.setOnClickListener(null);
    feedbackBannerView = null;
  }
}
