/*
 * Assigns AddCardScannerActivity's toolbar from the root view when bound, and clears it on unbind.
 */
package jalmelia.coupon.activity.addcard;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddCardScannerActivity_ViewBinding implements Unbinder {
  public AddCardScannerActivity target;

  public AddCardScannerActivity_ViewBinding(AddCardScannerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddCardScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field makes a repeated unbind throw at the check above.
    this.target = null;

    target.mToolbar = null;
  }
}
