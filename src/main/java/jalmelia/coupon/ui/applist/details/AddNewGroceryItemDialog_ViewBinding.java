/*
 * Sets the dialog's inputView from the view with id grocery_item_input_view and clears it on
 * unbind. A second unbind throws, because the first one nulls the target reference.
 */
package jalmelia.coupon.ui.applist.details;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddNewGroceryItemDialog_ViewBinding implements Unbinder {
  public AddNewGroceryItemDialog dialog;

  public AddNewGroceryItemDialog_ViewBinding(AddNewGroceryItemDialog target, View source) {
    this.dialog = target;

    target.inputView = Utils.findRequiredViewAsType(source, R.id.grocery_item_input_view, "field 'inputView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    AddNewGroceryItemDialog target = this.dialog;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;

    target.inputView = null;
  }
}
