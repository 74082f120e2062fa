/*
 * Binds only the second icon view from the source view; the other views are looked up with
 * findViewById in onCreate. unbind clears the field and throws if called a second time.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class PermissionRequestMaterialDialog_ViewBinding implements Unbinder {

	public PermissionRequestMaterialDialog target;

	public PermissionRequestMaterialDialog_ViewBinding(PermissionRequestMaterialDialog target, View source) {
		this.target = target;

		target.mSecondaryIconView = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mSecondaryIconView'", ImageView.class);
	}

	@Override public void unbind() {
		PermissionRequestMaterialDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSecondaryIconView = null;
	}
}
