/*
 * Butter Knife binder for LookupActivity. bind looks up four required views in the source, assigns
 * them to the activity's fields, and wires the slow-connection dialog's confirm view to
 * onSwitchLayoutTypePressed; unbind clears those four fields. Each description string names the
 * field or method in the error raised when that view id is missing.
 */
package jalmelia.coupon;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LookupActivity$$ViewBinder<T extends LookupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the field's declared type, so a change to the view's
    // class in the layout shows up here at bind time.
    target.mSlidingPanel = (SlidingUpPanelLayout) finder.castView((View) finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingPanel'"), R.id.sliding_layout, "field 'mSlidingPanel'");
    target.mSlideIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.slide_icon, "field 'mSlideIcon'"), R.id.slide_icon, "field 'mSlideIcon'");
    // The container is stored as a plain View, so it needs no cast step.
    target.mSlowConnectionDlgContainer = (View) finder.findRequiredView(source, R.id.slow_connection_dlg_container, "field 'mSlowConnectionDlgContainer'");
    target.mPageLoadingIndicator = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.page_loading_indicator, "field 'mPageLoadingIndicator'"), R.id.page_loading_indicator, "field 'mPageLoadingIndicator'");
    ((View) finder.findRequiredView(source, R.id.slow_connection_dlg_confirm, "method 'onSwitchLayoutTypePressed'")).setOnClickListener(new SwitchLayoutClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the confirm view.
    target.mSlidingPanel = null;
    target.mSlideIcon = null;
    target.mSlowConnectionDlgContainer = null;
    target.mPageLoadingIndicator = null;
  }

  /**
   * DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a rapid
   * double tap calls onSwitchLayoutTypePressed once.
   */
  static class SwitchLayoutClickListener extends DebouncingOnClickListener {
    final LookupActivity$$ViewBinder binder;
    final LookupActivity target;

    SwitchLayoutClickListener(LookupActivity$$ViewBinder binder, LookupActivity lookupActivity) {
      this.binder = binder;
      this.target = lookupActivity;
    }

    @Override
    public void doClick(View view) {
      this.target.onSwitchLayoutTypePressed();
    }
  }
}
