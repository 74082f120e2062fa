/*
 * Finds the dialog's four bound views in the source view and assigns them to its fields, and
 * attaches a debounced click listener to the barcode view that calls onBarcodeClick. unbind clears
 * the fields and detaches that listener.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class StoreCardDetailsMaterialDialog_ViewBinding implements Unbinder {

	public StoreCardDetailsMaterialDialog target;

	/**
	 * Kept so unbind can remove the click listener after the target's field has been cleared.
	 */
	public View barcodeView;

	public StoreCardDetailsMaterialDialog_ViewBinding(StoreCardDetailsMaterialDialog target, View source) {
		this.target = target;

		target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
		target.mCardNumberView = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumberView'", TextView.class);
		target.mCardNotesView = Utils.findRequiredViewAsType(source, R.id.card_notes, "field 'mCardNotesView'", TextView.class);
		// One lookup serves both the field and the click binding; castView then checks that the
		// view is an ImageView.
		View view = Utils.findRequiredView(source, R.id.card_barcode, "field 'mCardBarcodeView' and method 'onBarcodeClick'");
		target.mCardBarcodeView = Utils.castView(view, R.id.card_barcode, "field 'mCardBarcodeView'", ImageView.class);
		barcodeView = view;
		// Debounced, so a second tap in quick succession does not open the viewer twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onBarcodeClick();
			}
		});
	}

	@Override public void unbind() {
		StoreCardDetailsMaterialDialog target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLoadingIndicator = null;
		target.mCardNumberView = null;
		target.mCardNotesView = null;
		target.mCardBarcodeView = null;

		// Detaching the listener drops its reference to the dialog.
		barcodeView.setOnClickListener(null);
		barcodeView = null;
	}
}
