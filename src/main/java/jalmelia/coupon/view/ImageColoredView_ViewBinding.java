/*
 * Binds and clears the four view fields of an ImageColoredView the same way the
 * GasPriceColoredView binding does: it looks up the divider, colored_view, title and text ids, and
 * uses the target as its own source when no separate view is given.
 */
package jalmelia.coupon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class ImageColoredView_ViewBinding implements Unbinder {
  private ImageColoredView target;

  public ImageColoredView_ViewBinding(ImageColoredView target) {
    this(target, target);
  }

  public ImageColoredView_ViewBinding(ImageColoredView target, View source) {
    this.target = target;

    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mColoredBar = Utils.findRequiredView(source, R.id.colored_view, "field 'mColoredBar'");
    // The title and text lookups also require the view found to be a TextView.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageColoredView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mColoredBar = null;
    target.mTitleView = null;
    target.mTextView = null;
  }
}
