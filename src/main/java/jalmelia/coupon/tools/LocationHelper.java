package jalmelia.coupon.tools;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import app.log.LocationCache;

/**
 * The last location the app stored (LocationCache), for when the device gives none.
 */
public final class LocationHelper {
    private LocationHelper() {
    }

    /** The stored location; null when none is stored. */
    public static LatLng getLastLatLng(Context context) {
        return LocationCache.getCachedLatLng(context);
    }
}
