/*
 * Fills the four protected view fields of a GasPriceColoredView by looking up the divider,
 * colored_view, title and text ids in a source view, and clears them again on unbind. The
 * one-argument constructor uses the target as its own source, as ButterKnife.bind(this, this) does
 * in init.
 */
package jalmelia.coupon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class GasPriceColoredView_ViewBinding implements Unbinder {
  private GasPriceColoredView target;

  public GasPriceColoredView_ViewBinding(GasPriceColoredView target) {
    this(target, target);
  }

  public GasPriceColoredView_ViewBinding(GasPriceColoredView target, View source) {
    this.target = target;

    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mColoredBar = Utils.findRequiredView(source, R.id.colored_view, "field 'mColoredBar'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GasPriceColoredView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mColoredBar = null;
    target.mTitleView = null;
    target.mTextView = null;
  }
}
