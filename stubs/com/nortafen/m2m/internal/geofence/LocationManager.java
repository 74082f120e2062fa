/*
 * Stand-in for the M2M SDK's location manager (its other version's; not in the tree): one per
 * process; its location code tells how the SDK stands with the device's location (the built SDK's
 * permission check and last fix).
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;

public class LocationManager {
    public static final int LOCATION_NO_PERMISSION = 0;
    public static final int LOCATION_NO_FIX = 1;
    public static final int LOCATION_FIX = 2;

    private static LocationManager instance;

    public AnalyticsManager analyticsManager;

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public int getLocationCode(Context context) {
        if (!M2MBeaconMonitor.hasLocationPermission(context)) {
            return LOCATION_NO_PERMISSION;
        }
        return State.instance().getLastLocation() == null ? LOCATION_NO_FIX : LOCATION_FIX;
    }
}
