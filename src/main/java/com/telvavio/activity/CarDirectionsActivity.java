/*
 * Turns a car location passed in the launching intent into one of two actions: posting an ongoing
 * notification that marks where the car was parked, or opening a route to that spot. The activity
 * shows no screen of its own. onCreate picks the action from the intent's action string and
 * finishes at once. The notification built by showCarNotification carries a pending intent that
 * starts this same activity with "show_directions" and the same location. One parking session
 * therefore passes through here twice: once to post the notification, and once when its button is
 * tapped.
 */
package com.telvavio.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.telvavio.preferences.AppPreferences;
import com.telvavio.service.CarLocatorServiceV2;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import jalmelia.coupon.tools.LocationHelper;
import jalmelia.coupon.tools.Logger2;

public class CarDirectionsActivity extends Activity {

	/**
	 * Handles the car location sent with the intent. The action "location_saved_notification" shows
	 * the ongoing car notification, the action "show_directions" opens the route to the parking spot.
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger2.error("info", "CarDirectionsActivity: hasIntent ? "+(getIntent()!=null)+", hasExtra ? "+getIntent().hasExtra("extra_key_location")
				+", hasUserLocation ? "+(AppPreferences.getInstance(this).getUserLocation()!=null));
		
		
		// remove the car notification and the location notification
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Both notifications are removed first. 18000 is the id showCarNotification posts under,
		// so the "location_saved_notification" path posts it again right after, while the
		// "show_directions" path leaves it gone.
		nm.cancel(18000);
		nm.cancel(17099);
		
		if (getIntent()!=null && getIntent().hasExtra("extra_key_location")) {
			
			// The location is read as a parcelable LatLng under the same key that
			// showCarNotification writes.
			LatLng carlocation = getIntent().getExtras().getParcelable("extra_key_location");
	
			if (getIntent().getAction().equals("location_saved_notification")) {
				showCarNotification(carlocation);
				Toast.makeText(this, "Tap the car icon shown atop your screen when you wish to navigate back to your parking spot", Toast.LENGTH_LONG).show();
				
				AnalyticsTracker.getInstance().track(new Event.Builder("Start_Parking_Pressed").build());
	
			} else if (getIntent().getAction().equals("show_directions")) {
				openDirections(carlocation);
				AnalyticsTracker.getInstance().track(new Event.Builder("Finish_Parking_Pressed").build());
			}
		}
		
		// Reached on every path, including an intent with no location or with an unknown action,
		// so the activity never stays open.
		finish();
	}
		
	
	/**
	 * Opens Google Maps directions from the user's location, if known, to the car.
	 */
	public void openDirections(LatLng carlatlng) {
		String uri = "";
		LatLng ls;
		// The stored user location wins; the last known fix is used only when no location is
		// stored.
		ls = AppPreferences.getInstance(this).getUserLocation();
		
		if (ls == null) {
			ls = LocationHelper.getLastLatLng(this);
		}
		
		if (carlatlng != null) {
			// The start point is optional. With the user at 40.1,-3.2 and the car at 40.2,-3.3 the
			// query is "saddr=40.1,-3.2&daddr=40.2,-3.3". With no user location it is just
			// "daddr=40.2,-3.3", and the map app chooses the start.
			uri = (ls == null ? "" : "saddr=" + ls.latitude+","+ls.longitude +"&"); 
			uri += "daddr=" + carlatlng.latitude+","+carlatlng.longitude;		
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			Uri.parse("http://maps.google.com/maps?"+uri));
			
			startActivity(intent);
			AnalyticsTracker.getInstance().track(new Event.Builder("Showing_Parking_Map_Navigation").build());
			Logger2.debug("info", "showing directions..."+"http://maps.google.com/maps?"+uri);
		}
	}
	
	
	public void showCarNotification(LatLng carlocation) {
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent dialogIntent = new Intent(this, CarDirectionsActivity.class);
		dialogIntent.setAction("show_directions");
		dialogIntent.putExtra("extra_key_location", carlocation);
		
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this
		// activity, so the button always carries the latest car location.
		PendingIntent pi = PendingIntent.getActivity(this, 0, dialogIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// build a cancelling service pending intent
		Intent actionIntent = CarLocatorServiceV2.Companion.createStopIntent(this);
		PendingIntent actionCancelPi = PendingIntent.getService(this, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT );
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.icon_car)
		.setAutoCancel(true)
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_car))
		.addAction(0, getString(R.string.car_directions_notification_show), pi)
		.addAction(0, getString(R.string.button_cancel), actionCancelPi);
		
		builder.setContentTitle(getString(R.string.car_directions_notification_title));
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText("Press the \"Show Directions\" button and Parkly will show you where your car is parked"));
		
		// The later setAutoCancel(false) overrides the earlier true, so tapping the notification
		// does not remove it.
		Notification n = builder.setDefaults(Notification.DEFAULT_ALL).
			setAutoCancel(false).setOnlyAlertOnce(true).build();
		
		// FLAG_NO_CLEAR keeps the notification when the user clears all notifications; the cancel
		// call in onCreate removes it.
		n.flags |= Notification.FLAG_NO_CLEAR;
		// This is set after build, so it overrides DEFAULT_ALL: with sound turned off in
		// preferences, the alert only vibrates and flashes the lights.
		n.defaults = AppPreferences.getInstance(this).isSoundEnabled() ? Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		
		nm.notify(18000, n);
	}

}
