/*
 * Looks up the deal popup's loading indicator and image view in the inflated view and assigns them
 * to the target's fields, then nulls them on unbind. A missing required view makes the constructor
 * throw.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class DealPopupMaterialDialog_ViewBinding implements Unbinder {
  public DealPopupMaterialDialog target;

  public DealPopupMaterialDialog_ViewBinding(DealPopupMaterialDialog target,
      View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DealPopupMaterialDialog target = this.target;
    // Calling unbind a second time fails here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mImageView = null;
  }
}
