/*
 * Wires a BirthdaysActivity to its layout. bind looks up each required view by id through the
 * Finder, casts it where the field type needs it, fills the activity's fields and hooks the add
 * button to onAddNewClicked through a debouncing click listener; unbind nulls the same three
 * fields so the activity stops holding the views.
 */
package jalmelia.coupon.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import jalmelia.coupon.R;

public class BirthdaysActivity$$ViewBinder<T extends BirthdaysActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // mEmptyListView is declared as a plain View, so unlike the other two fields it is
        // assigned without castView.
        view = finder.findRequiredView(source, R.id.empty_list_container, "field 'mEmptyListView'");
        target.mEmptyListView = view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.add_new_button, "method 'onAddNewClicked'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onAddNewClicked();
            }
          });
      }

      @Override public void unbind(T target) {
        target.mEmptyListView = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
      }
    }
