/*
 * Binds MyCardsActivity's empty view, list, toolbar and add button when ButterKnife binds it, and
 * wires add clicks to onAddNewClicked through a debouncing listener. unbind clears every field and
 * detaches the listener.
 */
package jalmelia.coupon.activity.addcard;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class MyCardsActivity_ViewBinding implements Unbinder {
  public MyCardsActivity target;

  /**
   * Kept so unbind can remove the click listener from the add button.
   */
  public View addNewView;

  public MyCardsActivity_ViewBinding(final MyCardsActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyListView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyListView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description names the method that needs the view and goes into the error thrown if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.add_new, "method 'onAddNewClicked'");
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyCardsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.mEmptyListView = null;
    target.mRecyclerView = null;
    target.mToolbar = null;

    addNewView.setOnClickListener(null);
    addNewView = null;
  }
}
