/*
 * Sets NearPlacesActivity's four view fields from views found by id in the source view, with type
 * checks where a subclass is needed. No listeners are attached. unbind sets the fields to null and
 * may run only once.
 */
package jalmelia.coupon.ui.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class NearPlacesActivity_ViewBinding implements Unbinder {
  public NearPlacesActivity target;

  /**
   * Each lookup throws if its id is missing or, for the typed lookups, if the view has the wrong
   * class.
   */
  public NearPlacesActivity_ViewBinding(NearPlacesActivity target, View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoadingIndicator'");
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyStateView'", EmptyStateView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearPlacesActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.emptyStateView = null;
    target.contentView = null;
    target.recyclerView = null;
  }
}
