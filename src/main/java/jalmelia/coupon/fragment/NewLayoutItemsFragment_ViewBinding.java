/*
 * Binds NewLayoutItemsFragment's two loading indicators, its grid and its swipe-refresh layout
 * from the inflated view when the fragment calls ButterKnife.bind in onViewCreated, and each
 * lookup throws if its id is missing. No click listeners are attached, so unbind only nulls the
 * four fields. A second unbind throws IllegalStateException because the first one cleared target.
 */
package jalmelia.coupon.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutItemsFragment_ViewBinding implements Unbinder {
  public NewLayoutItemsFragment target;

  public NewLayoutItemsFragment_ViewBinding(NewLayoutItemsFragment target, View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.progressLoading, "field 'mLoadingIndicator'");
    target.mSmallLoadingIndicator = Utils.findRequiredView(source, R.id.progressLoadingSmall, "field 'mSmallLoadingIndicator'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewLayoutItemsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mSmallLoadingIndicator = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
