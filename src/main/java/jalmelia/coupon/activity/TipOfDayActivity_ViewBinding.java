/*
 * Assigns TipOfDayActivity's text and image views from the given root view when bound, and nulls
 * them on unbind.
 */
package jalmelia.coupon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class TipOfDayActivity_ViewBinding implements Unbinder {
  public TipOfDayActivity target;

  public TipOfDayActivity_ViewBinding(TipOfDayActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TipOfDayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException at the check above,
    // instead of clearing the fields twice.
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
