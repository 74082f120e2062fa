/*
 * Looks up the barcode viewer's image view and loading indicator in a view tree and assigns them
 * to the activity's fields. unbind clears them again. findRequiredView throws when an id is
 * missing from the layout, so the layout must contain both views.
 */
package jalmelia.coupon.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.tools.imagezoom.ImageViewTouch;

public class FullScreenBarcodeViewerActivity_ViewBinding implements Unbinder {
  private FullScreenBarcodeViewerActivity target;

  public FullScreenBarcodeViewerActivity_ViewBinding(FullScreenBarcodeViewerActivity target) {
    // Uses the window's decor view as the root, so the views are searched in the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenBarcodeViewerActivity_ViewBinding(FullScreenBarcodeViewerActivity target,
      View source) {
    this.target = target;

    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageViewTouch.class);
  }

  @Override
  public void unbind() {
    FullScreenBarcodeViewerActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mImageView = null;
  }
}
