/*
 * Wires the four card views of a MyCardsAdapter.ViewHolder from its inflated item layout and later
 * clears them. The constructor looks up each view id in the source view and stores it in the
 * matching holder field. unbind nulls those same fields. A missing id, or a view of the wrong
 * type, makes the lookup throw with the field named in the message.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class MyCardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyCardsAdapter.ViewHolder target;

  public MyCardsAdapter$ViewHolder_ViewBinding(MyCardsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCardNumberView = Utils.findRequiredViewAsType(source, R.id.card_text_number, "field 'mCardNumberView'", TextView.class);
    target.mCardTypeView = Utils.findRequiredViewAsType(source, R.id.text_card_type, "field 'mCardTypeView'", TextView.class);
    target.mStoreNameView = Utils.findRequiredViewAsType(source, R.id.store_name_text_view, "field 'mStoreNameView'", TextView.class);
    target.mStoreLogoView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mStoreLogoView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCardsAdapter.ViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumberView = null;
    target.mCardTypeView = null;
    target.mStoreNameView = null;
    target.mStoreLogoView = null;
  }
}
