/*
 * Assigns HotItemsActivity's four bound view fields from a layout root and nulls them on unbind;
 * no click handlers are attached.
 */
package jalmelia.coupon.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class HotItemsActivity_ViewBinding implements Unbinder {
  public HotItemsActivity target;

  /**
   * Each lookup is required, so a missing id or wrong view type stops binding with an error naming
   * the field.
   */
  public HotItemsActivity_ViewBinding(HotItemsActivity target, View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingIndicator'");
    target.mEmptyListView = Utils.findRequiredView(source, R.id.empty_list, "field 'mEmptyListView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * target is cleared first, so a second unbind throws IllegalStateException.
   */
  @Override
  public void unbind() {
    HotItemsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mEmptyListView = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
