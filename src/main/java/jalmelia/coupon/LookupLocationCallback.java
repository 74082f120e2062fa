package jalmelia.coupon;

import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSLocationCallback;
import com.fenbetia.wps.WPSReturnCode;

/**
 * Receives WPS location results for the lookup activity. Each fix replaces queryBuilder with a
 * readable summary of longitude, latitude, altitude and time, saves a query like
 * "lat=40.7&lng=-74.0", and refreshes the location info. Any error stops further location work,
 * and done does nothing.
 */
class LookupLocationCallback implements WPSLocationCallback {
    final LookupActivity activity;

    LookupLocationCallback(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void handleWPSLocation(WPSLocation location) {
        // A new builder is created on each fix, so the summary holds only the latest fix.
        this.activity.queryBuilder = new StringBuilder(512);
        this.activity.queryBuilder.append("Longitude: ").append(location.getLongitude()).append('\n');
        this.activity.queryBuilder.append("Latitude: ").append(location.getLatitude()).append('\n');
        this.activity.queryBuilder.append("Altitude: ").append(location.getAltitude()).append('\n');
        this.activity.queryBuilder.append("Timestamp: ").append(location.getTime()).append('\n');
        String query = "lat=" + String.valueOf(location.getLatitude()) + "&lng=" + String.valueOf(location.getLongitude());
        this.activity.saveLatLong(query);
        this.activity.refreshLocationInfo();
    }

    @Override
    public WPSContinuation handleError(WPSReturnCode error) {
        // WPS_STOP ends the request on any error code; no retry is made.
        return WPSContinuation.WPS_STOP;
    }

    @Override
    public void done() {
    }
}
