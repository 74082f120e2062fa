/*
 * Connects a GroceryItemPickActivity to its four content views found under source. unbind clears
 * those fields and the stored target.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class GroceryItemPickActivity_ViewBinding implements Unbinder {
  public GroceryItemPickActivity target;

  public GroceryItemPickActivity_ViewBinding(GroceryItemPickActivity target, View source) {
    this.target = target;

    // The loading indicator is kept as a plain View; the other three are cast to their field
    // types.
    target.loadingIndicatorView = Utils.findRequiredView(source, R.id.loading_indicator_view, "field 'loadingIndicatorView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view_container, "field 'contentView'", SwipeRefreshLayout.class);
    // Each lookup throws if its id is missing or has the wrong type.
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    GroceryItemPickActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicatorView = null;
    target.recyclerView = null;
    target.contentView = null;
    target.emptyStateView = null;
  }
}
