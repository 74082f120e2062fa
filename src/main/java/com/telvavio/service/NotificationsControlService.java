/*
 * Runs when the turn-off action on the nearby-place notification fires. It disables notifications
 * in LocationPreferences, shows a toast and removes notification 17098.
 */
package com.telvavio.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.telvavio.location.LocationPreferences;

public class NotificationsControlService extends Service
{

	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		LocationPreferences.getInstance( this ).setNotificationsEnabled( false );
		Toast.makeText( this, "All notifications turned off", Toast.LENGTH_SHORT ).show();
		NotificationManager service = ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
		// Only the nearby-place id is cancelled; the car locator notification 17099 stays.
		service.cancel( 17098 );
		return super.onStartCommand( intent, flags, startId );
	}

}
