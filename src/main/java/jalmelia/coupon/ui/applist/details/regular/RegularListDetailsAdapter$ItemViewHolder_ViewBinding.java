/*
 * Connects a RegularListDetailsAdapter.ItemViewHolder to its row views. The constructor looks up
 * each view by id under source and stores it in the holder's field. unbind drops both the target
 * and those fields.
 */
package jalmelia.coupon.ui.applist.details.regular;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class RegularListDetailsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public RegularListDetailsAdapter.ItemViewHolder target;

  public RegularListDetailsAdapter$ItemViewHolder_ViewBinding(RegularListDetailsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field if the id is missing under
    // source, so a row layout must contain all five ids.
    target.undoButton = Utils.findRequiredView(source, R.id.undo_button, "field 'undoButton'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.undoContainer = Utils.findRequiredView(source, R.id.undo_container, "field 'undoContainer'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title_view, "field 'titleView'", TextView.class);
    target.checkBoxView = Utils.findRequiredViewAsType(source, R.id.checkbox_view, "field 'checkBoxView'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegularListDetailsAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.undoButton = null;
    target.contentContainer = null;
    target.undoContainer = null;
    target.titleView = null;
    target.checkBoxView = null;
  }
}
