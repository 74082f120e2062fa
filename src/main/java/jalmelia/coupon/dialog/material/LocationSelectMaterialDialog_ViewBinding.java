/*
 * Looks up in the source view each view this dialog declares with @BindView and assigns it to the
 * matching field; unbind clears those fields again. A missing id, or a view of the wrong type,
 * makes the lookup fail with an exception that names the field in its message.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import jalmelia.coupon.R;

public class LocationSelectMaterialDialog_ViewBinding implements Unbinder {

	public LocationSelectMaterialDialog target;

	public LocationSelectMaterialDialog_ViewBinding(LocationSelectMaterialDialog target, View source) {
		this.target = target;

		target.mMapPlaceholderView = Utils.findRequiredView(source, R.id.east_mile_map_placeholder, "field 'mMapPlaceholderView'");
		target.mLoadingIndicatorView = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicatorView'");
		target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
		target.mZipInputView = Utils.findRequiredViewAsType(source, R.id.zip, "field 'mZipInputView'", AutoCompleteTextView.class);
	}

	@Override public void unbind() {
		LocationSelectMaterialDialog target = this.target;
		// A second unbind throws because target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMapPlaceholderView = null;
		target.mLoadingIndicatorView = null;
		target.mMapView = null;
		target.mZipInputView = null;
	}
}
