/*
 * Connects an AddNewGroceryCategoryDialog to the color container and name input found under its
 * custom view. unbind clears both fields and the stored target.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddNewGroceryCategoryDialog_ViewBinding implements Unbinder {
  public AddNewGroceryCategoryDialog target;

  public AddNewGroceryCategoryDialog_ViewBinding(AddNewGroceryCategoryDialog target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or has the wrong view type.
    target.colorViewContainer = Utils.findRequiredViewAsType(source, R.id.color_container_view, "field 'colorViewContainer'", ViewGroup.class);
    target.categoryNameInputView = Utils.findRequiredViewAsType(source, R.id.category_auto_complete_text_view, "field 'categoryNameInputView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    AddNewGroceryCategoryDialog target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorViewContainer = null;
    target.categoryNameInputView = null;
  }
}
