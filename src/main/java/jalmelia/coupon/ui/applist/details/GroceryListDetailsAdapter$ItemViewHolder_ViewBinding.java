/*
 * Connects the views of one grocery list row to an ItemViewHolder and later disconnects them. The
 * constructor looks up each view by id in the row's root view and stores it in the holder's
 * matching field; a missing view, or one of the wrong type, fails immediately. unbind nulls those
 * same fields so the holder no longer references the row views, and it can succeed only once.
 */
package jalmelia.coupon.ui.applist.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class GroceryListDetailsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public GroceryListDetailsAdapter.ItemViewHolder target;

  public GroceryListDetailsAdapter$ItemViewHolder_ViewBinding(
      GroceryListDetailsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted descriptions only appear in the error raised when a view with that id is absent
    // from the row layout.
    target.coloredBar = Utils.findRequiredView(source, R.id.color_bar, "field 'coloredBar'");
    target.undoButton = Utils.findRequiredView(source, R.id.undo_button, "field 'undoButton'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.undoContainer = Utils.findRequiredView(source, R.id.undo_container, "field 'undoContainer'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'countView'", TextView.class);
    target.checkBoxView = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'checkBoxView'", CheckBox.class);
    target.relatedCouponIconView = Utils.findRequiredViewAsType(source, R.id.deal_icon, "field 'relatedCouponIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroceryListDetailsAdapter.ItemViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coloredBar = null;
    target.undoButton = null;
    target.contentContainer = null;
    target.undoContainer = null;
    target.titleView = null;
    target.countView = null;
    target.checkBoxView = null;
    target.relatedCouponIconView = null;
  }
}
