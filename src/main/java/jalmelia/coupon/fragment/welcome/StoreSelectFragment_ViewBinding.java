/*
 * Binds the store grid RecyclerView found in the given root view to StoreSelectFragment's
 * mRecyclerView, and unbind clears it again. A second unbind finds target already null and throws.
 */
package jalmelia.coupon.fragment.welcome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import jalmelia.coupon.R;

public class StoreSelectFragment_ViewBinding implements Unbinder {
  public StoreSelectFragment target;

  public StoreSelectFragment_ViewBinding(StoreSelectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_select_grid_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
