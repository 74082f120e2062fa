/*
 * Looks up the tab settings dialog's loading indicator, scroll view and drag layout in the
 * inflated view and assigns them to the target's fields. unbind nulls those fields once and throws
 * if it is called again.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.DragLinearLayout;

public class ContentTabSettingsMaterialDialog_ViewBinding implements Unbinder {
  public ContentTabSettingsMaterialDialog target;

  public ContentTabSettingsMaterialDialog_ViewBinding(ContentTabSettingsMaterialDialog target,
      View source) {
    this.target = target;

    // Kept as a plain View with no cast, because the dialog only changes its visibility.
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", ScrollView.class);
    target.mDragLinearLayout = Utils.findRequiredViewAsType(source, R.id.drag_linear, "field 'mDragLinearLayout'", DragLinearLayout.class);
  }

  @Override
  public void unbind() {
    ContentTabSettingsMaterialDialog target = this.target;
    // Calling unbind a second time fails here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mContentView = null;
    target.mDragLinearLayout = null;
  }
}
