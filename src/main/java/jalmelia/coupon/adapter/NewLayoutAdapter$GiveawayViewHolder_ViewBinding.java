/*
 * Binds the giveaway text and image views of a GiveawayViewHolder and clears them in unbind. Each
 * lookup throws an exception that names the field when the layout lacks the id or the view is not
 * of the expected type.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutAdapter$GiveawayViewHolder_ViewBinding implements Unbinder {
  public NewLayoutAdapter.GiveawayViewHolder target;

  public NewLayoutAdapter$GiveawayViewHolder_ViewBinding(
      NewLayoutAdapter.GiveawayViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.giveaway_text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.giveaway_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second call sees the cleared target and throws rather than clearing again.
    NewLayoutAdapter.GiveawayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
