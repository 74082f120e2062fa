/*
 * Finds the selection overlay view and the logo ImageView in a store row and stores them on the
 * holder; unbind drops both references.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class StoreSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  public StoreSelectAdapter.ViewHolder target;

  @UiThread
  public StoreSelectAdapter$ViewHolder_ViewBinding(StoreSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSelectedPopOverView = Utils.findRequiredView(source, R.id.selectedPopOverView, "field 'mSelectedPopOverView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreSelectAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once; target is set to null before the fields are cleared, so a repeat
    // call throws instead of clearing a stale holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedPopOverView = null;
    target.mImageView = null;
  }
}
