/*
 * Looks up the item row's text and card views in the inflated row and stores them on the holder.
 * unbind nulls them again. Because unbind clears target first, a second call throws instead of
 * clearing the fields twice.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class GroceryItemPickAdapter$ItemsViewHolder_ViewBinding implements Unbinder {
  public GroceryItemPickAdapter.ItemsViewHolder target;

  public GroceryItemPickAdapter$ItemsViewHolder_ViewBinding(GroceryItemPickAdapter.ItemsViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    // The card is found by R.id.tag_app_list_category, the same id the adapter's onClick uses to
    // look it up again inside a clicked row.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.tag_app_list_category, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    GroceryItemPickAdapter.ItemsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.cardView = null;
  }
}
