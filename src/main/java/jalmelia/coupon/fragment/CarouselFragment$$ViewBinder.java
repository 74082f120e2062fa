/*
 * Copies the three views that CarouselFragment marks with @Bind out of an inflated layout into its
 * fields, and nulls them again on unbind. ButterKnife.bind in onViewCreated runs this binding.
 */
package jalmelia.coupon.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class CarouselFragment$$ViewBinder<T extends CarouselFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = view;
    view = finder.findRequiredView(source, R.id.empty_list_container, "field 'mEmptyListView'");
    target.mEmptyListView = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    // castView turns the found view into the field's CarouselListView type; the quoted string
    // names the field if the lookup or the cast fails.
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingIndicator = null;
    target.mEmptyListView = null;
    target.mListView = null;
  }
}
