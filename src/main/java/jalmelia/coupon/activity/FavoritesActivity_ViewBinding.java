/*
 * Connects FavoritesActivity's view fields to views in a layout and sends clicks on the empty-list
 * view and the menu_info view to their handlers through debouncing listeners; unbind undoes all of
 * it.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class FavoritesActivity_ViewBinding implements Unbinder {
  public FavoritesActivity target;

  /**
   * Kept here so unbind can detach this view's click listener; the activity has no field for it.
   */
  public View actionButtonView;

  public View emptyListView;

  /**
   * Each required lookup fails with an error naming the quoted field or method if the id is
   * missing or the view has the wrong type.
   */
  public FavoritesActivity_ViewBinding(final FavoritesActivity target, View source) {
    this.target = target;

    View view;
    target.mNewRecordView = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mNewRecordView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.empty_list, "field 'emptyListMsg' and method 'onEmptyListClick'");
    target.emptyListMsg = view;
    emptyListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyListClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mToolbar'", Toolbar.class);
    target.footerView = Utils.findRequiredView(source, R.id.footer, "field 'footerView'");
    view = Utils.findRequiredView(source, R.id.menu_info, "method 'onActionButtonClick'");
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionButtonClick();
      }
    });
  }

  /**
   * Can run only once: target is cleared first, so a second call throws. Fields are nulled before
   * the two click listeners are removed.
   */
  @Override
  public void unbind() {
    FavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewRecordView = null;
    target.emptyListMsg = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.footerView = null;

    emptyListView.setOnClickListener(null);
    emptyListView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
