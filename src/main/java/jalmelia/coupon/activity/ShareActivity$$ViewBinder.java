/*
 * Binds ShareActivity's loading-indicator field from R.id.loading_indicator and clears it on
 * unbind. If the view is absent, the error message names mLoadingIndicator.
 */
package jalmelia.coupon.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = view;
  }

  @Override public void unbind(T target) {
    target.mLoadingIndicator = null;
  }
}
