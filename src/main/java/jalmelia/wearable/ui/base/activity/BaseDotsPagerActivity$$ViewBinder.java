/*
 * Binds the three views of a BaseDotsPagerActivity layout into the activity's fields, and clears
 * them again on unbind. Call bind only after the content view is set: each lookup is required, so
 * the binding fails if an id is missing from the layout. unbind sets the same three fields back to
 * null.
 */
package jalmelia.wearable.ui.base.activity;

import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class BaseDotsPagerActivity$$ViewBinder<T extends BaseDotsPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_msg, "field 'mErrorMsgView'");
    target.mErrorMsgView = finder.castView(view, R.id.error_msg, "field 'mErrorMsgView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.page_indicator, "field 'mPageIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mErrorMsgView = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
  }
}
