/*
 * Asks whether a nearby place the user was notified about should be ignored from now on, then
 * records the answer and closes. onCreate reads the place from the intent. When the user has
 * turned asking off, the place is added straight away with no dialog. Otherwise
 * IgnoreLocationDialog reports back through the three listener callbacks. Every path ends in
 * closeDialog.
 */
package com.telvavio.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.telvavio.ui.IgnoreDialogListener;
import com.telvavio.ui.IgnoreLocationDialog;
import com.telvavio.model.IgnorePlace;
import com.telvavio.model.NearbyPlace;
import com.telvavio.data.DatabaseHelperFactory;
import com.telvavio.preferences.AppPreferences;

import jalmelia.coupon.R;
import jalmelia.coupon.tools.Logger2;

/**
 * Simple activity that shows a dialog asking the user if he wants to add the nearby mall he was in, to the 'ignore mall' list
 *
 */
public class IgnoreLocationDialogActivity extends FragmentActivity implements IgnoreDialogListener {
	
	private NearbyPlace place;
	private AppPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cancelLocationNotification();
		
		prefs = AppPreferences.getInstance(this);
		place = (NearbyPlace) getIntent().getSerializableExtra("bundle_key_place_object");
		
		// With no place in the intent there is nothing to store, so the activity just closes.
		if (place == null) {
			closeDialog();	
		} else {
			if (prefs.isAskIgnore()) {
				
				IgnoreLocationDialog dialog = IgnoreLocationDialog.newInstance(
						R.string.nearby_mall_notification_inore_location_confirmation,
						R.string.nearby_mall_notification_inore_location_confirmation_confirm,
						R.string.nearby_mall_notification_inore_location_confirmation_cancel,
						R.string.nearby_mall_notification_inore_location_confirmation_option,
						R.string.nearby_mall_notification_inore_location_confirmation_warning);
			
				dialog.setListener(this);
				dialog.show(getSupportFragmentManager(), IgnoreLocationDialog.TAG);
			} else {
				addToIgnoreList();
				closeDialog();
			}
		}
	}

	private void cancelLocationNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(17098);
	}

	private void closeDialog() {
		// The guard means that two callbacks from the same dialog, such as a confirm followed by a
		// dismiss, finish the activity only once.
		if (!isFinishing()) {
			finish();
		}
	}
	
	private void addToIgnoreList() {
		try {
			Logger2.error("info", "added to ignore list a place with id=["+place.getId()+"], name=["+place.getName()+"]");
			// A database failure is only printed. The caller still closes the activity, and the
			// place is simply not ignored.
			DatabaseHelperFactory.getHelper().getIgnorePlaceDAO().createIfNotExists(new IgnorePlace(place.getId(), place.getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDismiss() {
		closeDialog();
	}

	@Override
	public void onConfirm(boolean dontAskAgain) {
		addToIgnoreList();
		if (dontAskAgain) {
			// Only turning asking off is written; an unchecked box leaves the preference as it
			// was.
			prefs.setAskIgnore(false);
		}
		closeDialog();
	}

	@Override
	public void onCancel() {
		closeDialog();
	}

}
