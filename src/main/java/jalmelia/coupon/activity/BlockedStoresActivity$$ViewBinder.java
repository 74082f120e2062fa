/*
 * Binds BlockedStoresActivity's list and toolbar: bind finds each required view by id in the
 * source through the Finder and casts it to the field's declared type, and unbind sets both fields
 * back to null.
 */
package jalmelia.coupon.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import jalmelia.coupon.R;

public class BlockedStoresActivity$$ViewBinder<T extends BlockedStoresActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
      }

      @Override public void unbind(T target) {
        target.mListView = null;
        target.mToolbar = null;
      }
    }
