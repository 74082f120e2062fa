/*
 * Wires StoresActivity's views when ButterKnife binds it: it assigns the empty message and the
 * RecyclerView, and routes clicks on the add button to onAddNewStoreClicked through a debouncing
 * listener. unbind reverses every assignment and can succeed only once.
 */
package jalmelia.coupon.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class StoresActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  public StoresActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View addNewView;

  public StoresActivity_ViewBinding(final StoresActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyListMsg = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyListMsg'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_new, "method 'onAddNewStoreClicked'");
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNewStoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoresActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail the check above.
    this.target = null;

    target.mEmptyListMsg = null;
    target.mRecyclerView = null;

    addNewView.setOnClickListener(null);
    addNewView = null;
  }
}
