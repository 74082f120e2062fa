/*
 * Looks up the section header's title view in the inflated row, stores it on the holder and nulls
 * it on unbind. Since target is cleared first, a second unbind throws.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public final class GroceryItemPickAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public GroceryItemPickAdapter.SectionViewHolder target;

  public GroceryItemPickAdapter$SectionViewHolder_ViewBinding(GroceryItemPickAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // Binding fails here if the layout has no R.id.text view or that view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    GroceryItemPickAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
