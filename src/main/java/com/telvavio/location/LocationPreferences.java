/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every setter writes
 * with apply, so readers of the same preferences see the change at once while the disk write
 * finishes in the background. Dates are stored as epoch milliseconds, and the saved point as the
 * raw bits of its two doubles. Absent keys give the default named in each getter, or null.
 */
package com.telvavio.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * The location module's own settings and state (mall notifications, car locator, the last saved
 * fix and search), kept in one private preferences file shared by its services.
 */
public class LocationPreferences
{
	private static final String PREFS_NAME = "telvavio_location";
	private static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
	private static final String NOTIFICATION_SOUND_ENABLED = "notification_sound_enabled";
	private static final String CAR_LOCATOR_ENABLED = "car_locator_enabled";
	private static final String SAVED_LAT = "saved_lat";
	private static final String SAVED_LNG = "saved_lng";
	private static final String LAST_LOCATION_DATE = "last_location_date";
	private static final String LAST_SEARCH_DATE = "last_search_date";
	private static final String WAS_MOVING_FAST = "was_moving_fast";
	private static final String TURN_OFF_ACTION_COUNTER = "turn_off_action_counter";

	private static LocationPreferences instance;

	private final Context appContext;
	private final SharedPreferences prefs;

	private LocationPreferences( Context context )
	{
		appContext = context.getApplicationContext();
		prefs = appContext.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
	}

	public static synchronized LocationPreferences getInstance( Context context )
	{
		// A different application context replaces the instance, but the file is the same, so
		// stored values survive the swap.
		if ( instance == null || instance.appContext != context.getApplicationContext() )
		{
			instance = new LocationPreferences( context );
		}
		return instance;
	}

	public boolean isNotificationsEnabled()
	{
		// Notifications, their sound and the car locator all count as on until a value is stored.
		return prefs.getBoolean( NOTIFICATIONS_ENABLED, true );
	}

	public void setNotificationsEnabled( boolean enabled )
	{
		prefs.edit().putBoolean( NOTIFICATIONS_ENABLED, enabled ).apply();
	}

	public boolean isNotificationSoundEnabled()
	{
		return prefs.getBoolean( NOTIFICATION_SOUND_ENABLED, true );
	}

	public boolean isCarLocatorEnabled()
	{
		return prefs.getBoolean( CAR_LOCATOR_ENABLED, true );
	}

	/**
	 * Null until a fix has been saved.
	 */
	public LatLng getSavedLatLng()
	{
		// Both coordinates must be present, and a store holding only one of them reads as null
		// rather than as a point with a zero coordinate.
		if ( !prefs.contains( SAVED_LAT ) || !prefs.contains( SAVED_LNG ) )
		{
			return null;
		}
		// SharedPreferences holds no double, so each coordinate is kept as its 64 raw bits; a
		// latitude of 40.5 goes in as the long with the same bits and reads back as exactly 40.5.
		return new LatLng( Double.longBitsToDouble( prefs.getLong( SAVED_LAT, 0 ) ), Double.longBitsToDouble( prefs.getLong( SAVED_LNG, 0 ) ) );
	}

	public void setSavedLatLng( LatLng latLng )
	{
		// latLng must be non-null, and both keys go into one edit so they are applied together.
		prefs.edit().putLong( SAVED_LAT, Double.doubleToRawLongBits( latLng.latitude ) ).putLong( SAVED_LNG, Double.doubleToRawLongBits( latLng.longitude ) ).apply();
	}

	public Date getLastLocationDate()
	{
		return getDate( LAST_LOCATION_DATE );
	}

	public void setLastLocationDate( Date date )
	{
		// date must be non-null, and only its millisecond time is kept.
		prefs.edit().putLong( LAST_LOCATION_DATE, date.getTime() ).apply();
	}

	public void setLastSearchDate( Date date )
	{
		prefs.edit().putLong( LAST_SEARCH_DATE, date.getTime() ).apply();
	}

	public boolean wasMovingFast()
	{
		return prefs.getBoolean( WAS_MOVING_FAST, false );
	}

	public void setWasMovingFast( boolean movingFast )
	{
		prefs.edit().putBoolean( WAS_MOVING_FAST, movingFast ).apply();
	}

	/**
	 * -1 while unset.
	 */
	public int getTurnOffActionCounter()
	{
		return prefs.getInt( TURN_OFF_ACTION_COUNTER, -1 );
	}

	public void setTurnOffActionCounter( int counter )
	{
		prefs.edit().putInt( TURN_OFF_ACTION_COUNTER, counter ).apply();
	}

	private Date getDate( String key )
	{
		// contains decides between null and a date, so a stored 0 still reads as the epoch date
		// rather than as null.
		return prefs.contains( key ) ? new Date( prefs.getLong( key, 0 ) ) : null;
	}
}
