/*
 * Looks up the dialog's name input and grocery-type radio button in its custom view and assigns
 * them to the dialog's fields. unbind nulls both and throws if called a second time.
 */
package jalmelia.coupon.ui.applist.list;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddNewAppListDialog_ViewBinding implements Unbinder {
  public AddNewAppListDialog target;

  public AddNewAppListDialog_ViewBinding(AddNewAppListDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the view lacks the id or the found view has a different
    // type.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", AutoCompleteTextView.class);
    target.radioButtonTypeGrocery = Utils.findRequiredViewAsType(source, R.id.type_grocery, "field 'radioButtonTypeGrocery'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AddNewAppListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;
    target.radioButtonTypeGrocery = null;
  }
}
