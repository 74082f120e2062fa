/*
 * Finds the screenshot image view in the source view and assigns it to the dialog; unbind clears
 * it and throws if called a second time.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class ScreenshotShareDialog_ViewBinding implements Unbinder {

	public ScreenshotShareDialog target;

	public ScreenshotShareDialog_ViewBinding(ScreenshotShareDialog target, View source) {
		this.target = target;

		target.imageView = Utils.findRequiredViewAsType(source, R.id.screenshot_image_view, "field 'imageView'", ImageView.class);
	}

	@Override public void unbind() {
		ScreenshotShareDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
	}
}
