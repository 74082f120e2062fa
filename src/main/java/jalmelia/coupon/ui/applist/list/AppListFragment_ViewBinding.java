/*
 * Links AppListFragment's view fields to the views found by id in the inflated layout. Taps on
 * add_new and on empty_view are both routed to onAddNewClick. unbind undoes every assignment and
 * removes both listeners.
 */
package jalmelia.coupon.ui.applist.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class AppListFragment_ViewBinding implements Unbinder {
  public AppListFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  public View addNewView;

  public View emptyView;

  public AppListFragment_ViewBinding(final AppListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field to help
    // diagnose it.
    target.loadingIndicatorView = Utils.findRequiredView(source, R.id.loading_progress, "field 'loadingIndicatorView'");
    view = Utils.findRequiredView(source, R.id.add_new, "field 'addNewButton' and method 'onAddNewClick'");
    target.addNewButton = view;
    addNewView = view;
    // The debouncing listener drops taps that arrive in quick succession, so onAddNewClick is not
    // run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyStateView' and method 'onAddNewClick'");
    // castView also checks that the view is an EmptyStateView before it is assigned.
    target.emptyStateView = Utils.castView(view, R.id.empty_view, "field 'emptyStateView'", EmptyStateView.class);
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppListFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicatorView = null;
    target.addNewButton = null;
    target.recyclerView = null;
    target.contentView = null;
    target.emptyStateView = null;

    // Removing the listeners stops the views from keeping references to the fragment after unbind.
    addNewView.setOnClickListener(null);
    addNewView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
