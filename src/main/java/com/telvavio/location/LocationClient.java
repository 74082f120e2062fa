/*
 * Wraps the platform LocationManager behind one instance per application context. connect
 * registers a callback, records whether a location permission is granted, and reports that outcome
 * to the callback later on the main thread. getLastLocation picks the newest last known fix among
 * the enabled providers. Both the connection result and each fix read check the fine or coarse
 * permission at call time.
 */
package com.telvavio.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The location module's access to the device's fixes (the platform LocationManager): the newest
 * last known fix of any provider, and whether GPS is on. Connecting tells the callbacks once the
 * client can be used.
 */
public class LocationClient
{
	private static LocationClient instance;

	private final Context context;
	private final LocationManager locationManager;
	private final List<LocationClientCallbacks> callbacks = new ArrayList<LocationClientCallbacks>();
	private final Handler handler = new Handler( Looper.getMainLooper() );
	private boolean connected;

	private LocationClient( Context context )
	{
		this.context = context.getApplicationContext();
		this.locationManager = ( LocationManager ) this.context.getSystemService( Context.LOCATION_SERVICE );
	}

	public static synchronized LocationClient getInstance( Context context )
	{
		// Contexts are compared by identity: a different application context builds a new
		// instance, and the old one's callbacks and connected flag are not carried over.
		if ( instance == null || instance.context != context.getApplicationContext() )
		{
			instance = new LocationClient( context );
		}
		return instance;
	}

	public synchronized boolean isConnected()
	{
		return connected;
	}

	/**
	 * The callbacks hear onConnected on the main thread, or onConnectionFailed without location
	 * permission.
	 */
	public synchronized void connect( final LocationClientCallbacks callback )
	{
		if ( !callbacks.contains( callback ) )
		{
			callbacks.add( callback );
		}
		// The permission is read once here, and the posted task reports this snapshot even if the
		// permission changes before it runs.
		final boolean permitted = hasPermission();
		connected = permitted;
		handler.post( new Runnable()
		{
			@Override
			public void run()
			{
				// A callback removed between connect and this task hears nothing, and only the
				// callback passed to this call is told, not every registered one.
				if ( !isRegistered( callback ) )
				{
					return;
				}
				if ( permitted )
				{
					callback.onConnected();
				}
				else
				{
					callback.onConnectionFailed();
				}
			}
		} );
	}

	public synchronized void removeCallbacks( LocationClientCallbacks callback )
	{
		callbacks.remove( callback );
	}

	private synchronized boolean isRegistered( LocationClientCallbacks callback )
	{
		return callbacks.contains( callback );
	}

	/**
	 * The newest last known fix of the providers, or null.
	 */
	public Location getLastLocation()
	{
		if ( !hasPermission() )
		{
			return null;
		}
		Location best = null;
		// getProviders(true) lists only the enabled providers.
		for ( String provider : locationManager.getProviders( true ) )
		{
			Location location = locationManager.getLastKnownLocation( provider );
			// Only a strictly newer fix replaces the best, so on equal times the provider listed
			// first keeps its fix; a GPS fix at time 1000 and a network fix at 2000 return the
			// network one.
			if ( location != null && ( best == null || location.getTime() > best.getTime() ) )
			{
				best = location;
			}
		}
		return best;
	}

	public LatLng getLastLatLng()
	{
		Location location = getLastLocation();
		return location == null ? null : new LatLng( location.getLatitude(), location.getLongitude() );
	}

	public boolean isGpsEnabled()
	{
		return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
	}

	public LocationManager getLocationManager()
	{
		return locationManager;
	}

	private boolean hasPermission()
	{
		return context.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
			|| context.checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED;
	}
}
