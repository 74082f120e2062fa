package com.telvavio.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * What the location client reports to the one who connected it.
 */
public interface LocationClientCallbacks
{
	void onConnected();

	void onConnectionFailed();

	void onDisconnected();

	void onLatLngReceived( LatLng latLng );
}
