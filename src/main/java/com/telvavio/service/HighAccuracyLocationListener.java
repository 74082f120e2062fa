package com.telvavio.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.telvavio.location.LocationClient;

/**
 * Waits for one GPS fix for LocationUpdatesService: the first fix that comes is the one the
 * remember-parking notification is built from, and the listener then stops the GPS updates.
 */
class HighAccuracyLocationListener implements LocationListener {

    private final LocationUpdatesService service;

    HighAccuracyLocationListener(LocationUpdatesService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationClient.getInstance(service).getLocationManager().removeUpdates(this);
        service.showRememberLocationNotification(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
