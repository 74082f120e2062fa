/*
 * Finds the check mark by R.id.selected_check_mark in a source view, stores it in
 * ColoredCircleView, and clears it on unbind; the one-argument constructor searches the target
 * itself.
 */
package jalmelia.coupon.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class ColoredCircleView_ViewBinding implements Unbinder {
  private ColoredCircleView target;

  public ColoredCircleView_ViewBinding(ColoredCircleView target) {
    this(target, target);
  }

  public ColoredCircleView_ViewBinding(ColoredCircleView target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent, and the text names the field in that error.
    target.selectedCheckMarkView = Utils.findRequiredView(source, R.id.selected_check_mark,
        "field 'selectedCheckMarkView'");
  }

  @Override
  public void unbind() {
    ColoredCircleView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedCheckMarkView = null;
  }
}
