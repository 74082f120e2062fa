/*
 * Takes location fixes delivered as intents, decides whether to store each one in
 * LocationPreferences, and sometimes searches for nearby shops and posts a notification about one
 * of them. onHandleIntent sends car_locator actions to showCarLocator and load_deals fixes
 * straight to searchNearbyPlaces. Other fixes go through a one-minute throttle, a window from
 * 09:30 to midnight, and checks of distance, age and speed against the saved fix. Search results
 * come back to onPlacesFetched, which filters them and posts one notification that is cancelled
 * after five minutes. LocationPreferences holds the shared state: the saved position and its date,
 * the moving-fast flag, the notification switches and the turn-off counter.
 */
package com.telvavio.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.telvavio.activity.IgnoreLocationDialogActivity;
import com.telvavio.common.PlacesCacheManager;
import com.telvavio.common.TextHelper;
import com.telvavio.data.DatabaseHelperFactory;
import com.telvavio.location.LocationClient;
import com.telvavio.location.LocationClientCallbacks;
import com.telvavio.location.LocationPreferences;
import com.telvavio.model.Place;
import com.telvavio.nearby.NearbyPlacesListener;
import com.telvavio.nearby.NearbyPlacesSearch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.tools.Logger;
import app.log.PermissionUtils;

public class LocationUpdatesService extends IntentService implements LocationClientCallbacks, NearbyPlacesListener
{


	public LocationUpdatesService()
	{
		super( LocationUpdatesService.class.getName() );
	}

	@Override
	protected void onHandleIntent( Intent intent )
	{

		// The car_locator action needs no location extra and skips every check below.
		if ( intent != null && !TextUtils.isEmpty( intent.getAction() ) && intent.getAction().equals( "car_locator" ) )
		{
			showCarLocator();
			return;
		}
		// A load_deals fix bypasses the throttle, the time window and the movement checks, and
		// searches at once.
		if ( intent != null && !TextUtils.isEmpty( intent.getAction() ) && intent.getAction().equals( "load_deals" ) && intent.hasExtra( "com.google.android.location.LOCATION" ) )
		{
			Location location = ( Location ) intent.getExtras().get( "com.google.android.location.LOCATION" );
			searchNearbyPlaces( location );

			return;
		}

		LocationPreferences prefs = LocationPreferences.getInstance( this );

		try
		{
			// Missing extras end the call silently, and any exception thrown by these checks also
			// ends it with nothing saved.
			if ( intent == null || intent.getExtras() == null || !intent.getExtras().containsKey( "com.google.android.location.LOCATION" ) )
			{
				return;
			}
			if ( !isFetchDue() )
			{
				return;
			}
		}
		catch ( Exception e )
		{
			return;
		}
		/**
		 * Send notification only from 09:30am till the end of day
		 */
		Calendar calendar = Calendar.getInstance();
		// Worked cases: at 08:59 the else branch returns, at 09:15 the minute test returns, and at
		// 09:30 or any later hour the method goes on. Hours 0 to 8 are rejected, so the window
		// ends at midnight.
		if ( calendar.get( Calendar.HOUR_OF_DAY ) >= 9 )
		{
			if ( calendar.get( Calendar.HOUR_OF_DAY ) == 9 && calendar.get( Calendar.MINUTE ) < 30 )
			{
				return;
			}
		}
		else
		{
			return;
		}

		Location location = ( Location ) intent.getExtras().get( "com.google.android.location.LOCATION" );

		// The first fix ever seen is stored without a search.
		if ( prefs.getSavedLatLng() == null )
		{
			Logger.d( "info", "getLastKnownLocation = null...saving" );
			saveLocation( location, false );
		}
		else if ( prefs.getSavedLatLng().latitude != ( location == null ? 0 : location.getLatitude() ) || prefs.getSavedLatLng().longitude != ( location == null ? 0 : location.getLongitude() ) )
		{
			// This branch runs only when the new coordinates differ from the saved ones. An
			// identical fix saves nothing, so the saved date is not refreshed.
			Date date = prefs.getLastLocationDate();
			// saved location is older than 10 minutes
			if ( date != null && Math.abs( new Date().getTime() - date.getTime() ) > 10 * 60 * 1000 )
			{
				// When the saved fix is more than ten minutes old (for example fifteen), it is
				// replaced without the fast flag, so a stale point never feeds the speed test.
				saveLocation( location, false );
			}
			else if ( isMovingFast( location ) )
			{
				saveLocation( location, true );
			}
			else
			{
				// The user was fast at the last save and is not now, which is treated as having
				// stopped, so this is the only branch that searches. Every branch clears the flag
				// except the fast one.
				if ( prefs.wasMovingFast() )
				{
					saveLocation( location, false );
					searchNearbyPlaces( location );
				}
				else
				{
					saveLocation( location, false );
				}
			}
		}
	}

	/**
	 * Returns false while less than one whole minute has passed since the saved date. Integer
	 * division floors the value, so 59 seconds gives 0 and is not due, while 119 seconds gives 1
	 * and is due. A clock moved backwards gives a negative value and is not due. A null date is
	 * always due.
	 */
	private boolean isFetchDue()
	{
		boolean isDue = true;
		Date d = LocationPreferences.getInstance( this ).getLastLocationDate();
		if ( d != null )
		{
			long diffInMinutes = ( ( new Date().getTime() - d.getTime() ) / 1000 ) / 60;
			// not due within the first minute after the last saved location
			if ( diffInMinutes < 1 )
			{
				if ( diffInMinutes < 1 )
				{
					isDue = false;
				}
			}
		}
		return isDue;
	}

	/**
	 * Needs notifications enabled in preferences. The search date is stored before the search
	 * starts. The service passes itself in and implements NearbyPlacesListener, whose
	 * onPlacesFetched handles the results.
	 */
	private void searchNearbyPlaces( Location location )
	{
		LocationPreferences prefs = LocationPreferences.getInstance( this );
		if ( isNotificationAllowed() && isProviderUsable( location.getProvider() ) )
		{
			prefs.setLastSearchDate( new Date() );
			Logger.d( "info", "showNotification: trying to find nearby malls and stores..." );
			NearbyPlacesSearch st = new NearbyPlacesSearch( this );
			st.addType( "shopping_mall" );
			st.addType( "store" );
			st.addType( "establishment" );
			st.addType( "restaurant" );
			st.search( location );
		}
	}

	private boolean isNotificationAllowed()
	{
		return LocationPreferences.getInstance( this ).isNotificationsEnabled();
	}

	/**
	 * Speed is the distance to the saved point divided by the seconds since the saved date,
	 * compared with 8.9 m/s. For example, 600 m in 60 s is 10 m/s, which counts as fast. A zero
	 * distance returns false. With zero elapsed seconds the float division gives Infinity, which
	 * counts as fast.
	 */
	private boolean isMovingFast( Location location )
	{
		LocationPreferences prefs = LocationPreferences.getInstance( this );
		if ( prefs.getLastLocationDate() != null && prefs.getSavedLatLng() != null )
		{
			long diffInSec = ( new Date().getTime() - prefs.getLastLocationDate().getTime() ) / 1000;
			float[] distances = new float[ 5 ];
			Location.distanceBetween( location.getLatitude(), location.getLongitude(), prefs.getSavedLatLng().latitude, prefs.getSavedLatLng().longitude, distances );

			if ( distances != null && distances[ 0 ] > 0 )
			{
				double speed = distances[ 0 ] / diffInSec;
				return speed > 8.9;
			}
		}
		return false;
	}

	private boolean isProviderUsable( String provider )
	{
		return true;
	}

	/**
	 * Overwrites the saved position and stamps the current time. The flag records whether the save
	 * came from fast movement and is read by the next onHandleIntent call through wasMovingFast.
	 */
	private void saveLocation( Location location, boolean isEnabledByFastVelocity )
	{
		LocationPreferences prefs = LocationPreferences.getInstance( this );
		// save the location and current date;
		prefs.setSavedLatLng( new LatLng( location.getLatitude(), location.getLongitude() ) );
		prefs.setLastLocationDate( new Date() );
		prefs.setWasMovingFast( isEnabledByFastVelocity );
	}

	@Override
	public void onPlacesFetched( List<Place> searchResult )
	{
		// First pass: places whose id is ignored in the database, or that have no name, are
		// dropped. The result replaces the contents of the caller's list in place. If the database
		// lookup throws, the unfiltered list is kept.
		Logger.e( "info", "onFetched: " + ( searchResult == null ? "null" : String.valueOf( searchResult.size() ) ) );
		if ( searchResult != null && searchResult.size() > 0 )
		{
			/**
			 * Reject all the archived items from the list
			 */
			try
			{
				List<String> archivedIds = DatabaseHelperFactory.getHelper().getIgnorePlaceDAO().getIgnoredPlaceIds();
				List<Place> allowedOffers = new ArrayList<Place>();
				for( Place place : searchResult )
				{
					if ( archivedIds.contains( place.getId() ) || !place.hasName() )
					{
						Logger.e( "info", "ignoring place with id=[" + place.getId() + "], name=[" + place.getName() + "]" );
					}
					else
					{
						allowedOffers.add( place );
					}
				}
				searchResult.clear();
				searchResult.addAll( allowedOffers );
			}
			catch ( Exception e )
			{
				// keep the unfiltered list
			}
		}
		if ( searchResult != null && searchResult.size() != 0 )
		{
			boolean isContainsMall = false;
			for ( Place place : searchResult )
			{
				if ( place.hasType( "mall" ) )
				{
					isContainsMall = true;
				}
				else
				{
					if ( place.hasType( "store" ) )
					{
						isContainsMall = false;
					}
				}
			}

			// Only places whose names appear in the cached list survive. An empty or missing cache
			// yields an empty list, so pickPlace returns null and no notification is posted.
			List<Place> localList = filterCachedPlaces( searchResult );
			Logger.d( "info", "Comparing complete. Malls count after comparing: " + localList.size() );
			// Shuffling makes pickPlace, which takes the first named entry, choose at random among
			// the matches.
			Collections.shuffle( localList, new Random( System.nanoTime() ) );
			Place place = pickPlace( localList );

			if ( place == null )
			{
				Logger.e( "info", "All objects are empty, stopping..." );
				return;
			}
			if ( LocationPreferences.getInstance( this ).isCarLocatorEnabled() )
			{
				showCarLocator();
			}
			String title = place.getName() + " " + getResources().getString( R.string.nearby_mall_notification_title );
			String text = getResources().getString( R.string.nearby_mall_notification_text );

			// FLAG_UPDATE_CURRENT makes the existing PendingIntent carry this place's extra. The
			// ignore intent targets a different activity, so sharing request code 0 does not merge
			// the two.
			Intent intent = new Intent( this, LoaderActivity.class );
			intent.putExtra( "bundle_key_place_object", place );
			PendingIntent pendingIntent = PendingIntent.getActivity( this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );

			Intent ignoreIntent = new Intent( this, IgnoreLocationDialogActivity.class );
			ignoreIntent.putExtra( "bundle_key_place_object", place );
			PendingIntent ignoreLocationPendingIntent = PendingIntent.getActivity( this, 0, ignoreIntent, PendingIntent.FLAG_CANCEL_CURRENT );

			Intent turnOffNotificationsIntent = new Intent( this, NotificationsControlService.class );
			PendingIntent turnOffNotificationsPendingIntent = PendingIntent.getService( this, 0, turnOffNotificationsIntent, PendingIntent.FLAG_CANCEL_CURRENT );

			final NotificationManager systemService = ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
			NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder( this )
					.setSmallIcon( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher : R.drawable.ic_stat_pricetag )
					.setContentIntent( pendingIntent )
					.setLargeIcon( BitmapFactory.decodeResource( getResources(), R.drawable.ic_launcher ) )
					.setContentTitle( title )
					.setStyle( new NotificationCompat.BigTextStyle().bigText( text ) )
					.setContentText( text )
					.setDefaults( Notification.DEFAULT_ALL )
					.setAutoCancel( false )
					.addAction( R.drawable.ic_stat_turn_off, getString( R.string.nearby_mall_notification_inore_location ), ignoreLocationPendingIntent )
					.setOnlyAlertOnce( true );
			if ( shouldShowTurnOffAction() )
			{
				mBuilder.addAction( 0, getString( R.string.nearby_mall_notification_turn_off ), turnOffNotificationsPendingIntent );
			}
			Notification note = mBuilder.build();
			// Overrides the defaults set on the builder. Sound is used only when enabled;
			// otherwise only vibration and lights.
			note.defaults = LocationPreferences.getInstance( this ).isNotificationSoundEnabled() ? Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			// Id 17098 is the one NotificationsControlService cancels, and posting again replaces
			// an earlier nearby-place notification.
			systemService.notify( 17098, note );

			//clear notification after 5 minutes
			new Handler( Looper.getMainLooper() ).postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					systemService.cancel( 17098 );
				}
			}, 300000 );
		}
	}

	@Override
	public void onLoadFailed()
	{
	}

	/**
	 * Reached after showCarLocator called connect(this) on a disconnected client; showCarLocator
	 * runs again now that the client is connected.
	 */
	@Override
	public void onConnected()
	{
		Logger.e( "info", "client connected" );
		showCarLocator();
	}

	@Override
	public void onConnectionFailed()
	{
	}

	@Override
	public void onDisconnected()
	{
	}

	@Override
	public void onLatLngReceived( LatLng latLng )
	{
	}

	/**
	 * Returns the first place with a non-blank name, or null when there is none or the list is
	 * empty.
	 */
	private Place pickPlace( List<Place> list )
	{
		for ( Place place : list )
		{
			if ( !TextHelper.isBlank( place.getName() ) )
			{
				return place;
			}
		}
		return null;
	}

	final void showRememberLocationNotification( Location loc )
	{
		// The fix is chosen in order of preference: the given location, then the client's last
		// LatLng, then the saved preference.
		LatLng userFix = null;
		if ( loc != null )
		{
			userFix = new LatLng( loc.getLatitude(), loc.getLongitude() );
		}
		else if ( LocationClient.getInstance( this ).getLastLatLng() != null )
		{
			userFix = LocationClient.getInstance( this ).getLastLatLng();
		}
		else
		{
			userFix = LocationPreferences.getInstance( this ).getSavedLatLng();
		}
		// A zero in either coordinate is rejected along with null.
		if ( userFix == null || userFix.latitude == 0 || userFix.longitude == 0 )
		{
			return;
		}
		final NotificationManager systemService = ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
		// Tapping the notification starts the car locator service with the chosen position as an
		// extra.
		Intent intent = CarLocatorServiceV2.Companion.createStartIntent( this );
		intent.putExtra( "extra_key_location", userFix );
		PendingIntent pendingIntentShowNotification = PendingIntent.getService( this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT );

		androidx.core.app.NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( this );

		notificationBuilder.setSmallIcon( R.drawable.icon_parking );
		notificationBuilder.setContentIntent( pendingIntentShowNotification );
		notificationBuilder.setLargeIcon( BitmapFactory.decodeResource( getResources(), R.drawable.icon_parking ) );
		notificationBuilder.setContentTitle( getString( R.string.car_directions_notification_title ) );
		notificationBuilder.setStyle( new NotificationCompat.BigTextStyle().bigText( getString( R.string.car_locator_notification_remember_body_text ) ) );
		notificationBuilder.setDefaults( Notification.DEFAULT_LIGHTS );
		notificationBuilder.setAutoCancel( false );
		notificationBuilder.setOnlyAlertOnce( true );

		Notification notification = notificationBuilder.build();
		notification.defaults = LocationPreferences.getInstance( this ).isNotificationSoundEnabled() ? Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		try
		{
			systemService.notify( 17099, notification );
		}
		catch ( Exception e )
		{
			// If notify throws, no cancel is scheduled.
			return;
		}

		//clear notification after 3 minutes
		new Handler( Looper.getMainLooper() ).postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				systemService.cancel( 17099 );
			}
		}, 180000 );
	}

	@Override
	public void onNearbyError( String errorMessage )
	{
	}

	/**
	 * Keeps only the fetched places whose names are in the cached places list.
	 */
	private List<Place> filterCachedPlaces( List<Place> searchResult )
	{
		// Matching is by exact name, so two places sharing a name both pass. An empty result is
		// returned, not null, when nothing is cached.
		List<Place> localList = new ArrayList<Place>();
		List<Place> cachedList = new PlacesCacheManager( this, null ).getCachedPlaces();
		if ( cachedList == null || cachedList.size() == 0 )
		{
			Logger.e( "info", "there are no cached results file" );
			return localList;
		}
		List<String> cachedStringList = new ArrayList<String>();
		for( Place p : cachedList )
		{
			cachedStringList.add( p.getName() );
		}
		for( Place newPlace : searchResult )
		{
			if ( cachedStringList.contains( newPlace.getName() ) )
			{
				localList.add( newPlace );
			}
		}
		return localList;
	}

	/**
	 * Try to show Car locator check-in notification. If it is available (GPS is enabled) will try
	 * to find user current location with good accuracy.
	 */
	public void showCarLocator()
	{
		Logger.e( "info", "showCarLocatorNotification" );
		LocationClient lm = LocationClient.getInstance( this );
		// When disconnected, it registers this service for the connect callback and returns;
		// onConnected later calls this method again.
		if ( !lm.isConnected() )
		{
			lm.connect( this );
			Logger.e( "info", "showCarLocatorNotification is not connected, returning..." );
			return;
		}
		else
		{
			// Once connected, the callbacks are removed so later connections do not trigger this
			// method again.
			lm.removeCallbacks( this );
		}
		final Location lastLocation = lm.getLastLocation();
		// A last fix accurate to 10 m or better is shown directly. Both remaining branches request
		// GPS updates and differ only in their log text.
		if ( lastLocation != null && lastLocation.getAccuracy() <= 10 )
		{
			Logger.e( "info", "showCarLocatorNotification: last location has good accuracy " + lastLocation.getAccuracy() );
			showRememberLocationNotification( lastLocation );
		}
		else if ( lm.isGpsEnabled() && lastLocation != null )//gps is enabled
		{
			Logger.e( "info", "showCarLocatorNotification last location has bad accuracy " + lastLocation.getAccuracy() + ", gps is enabled, trying to get good location..." );
			requestHighAccuracyLocation();
		}
		else
		{
			Logger.e( "info", "GPS is off, skipping..." );
			requestHighAccuracyLocation();
		}
	}

	/**
	 * Requests GPS updates to get the current location with good accuracy.
	 */
	private void requestHighAccuracyLocation()
	{
		// Updates are requested only with location permission and when the GPS provider exists.
		// They use a minimum of 1000 ms and 1 m between updates and are delivered on the main
		// looper.
		if ( PermissionUtils.hasLocationPermission( this ) )
		{
			Logger.e( "info", "requestHighAccuracyLocation" );
			LocationManager manager = LocationClient.getInstance( this ).getLocationManager();
			List<String> list = manager.getAllProviders();
			if ( list != null && list.contains( LocationManager.GPS_PROVIDER ) )
			{
				// last param - runs onLocationChanged via main thread
				manager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 1, new HighAccuracyLocationListener( this ), Looper.getMainLooper() );
			}
		}
	}

	/**
	 * The turn-off action is shown when the stored counter is unset (-1) or has reached 5; the
	 * counter is then reset.
	 */
	private boolean shouldShowTurnOffAction()
	{
		// Trace from unset: call 1 sees -1, stores 1 and shows the action. Calls 2 to 5 raise the
		// counter to 5 and do not show it. Call 6 sees 5, stores 0 and shows it. From then on it
		// is shown every sixth call (12, 18, and so on).
		LocationPreferences prefs = LocationPreferences.getInstance( this );
		int conditionCounter = prefs.getTurnOffActionCounter();
		if ( conditionCounter == -1 || conditionCounter == 5 )
		{
			conditionCounter = conditionCounter == -1 ? 1 : 0;
			prefs.setTurnOffActionCounter( conditionCounter );
			return true;
		}
		else
		{
			prefs.setTurnOffActionCounter( ++conditionCounter );
		}
		return false;
	}
}
