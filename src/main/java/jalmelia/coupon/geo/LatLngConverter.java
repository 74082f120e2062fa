package jalmelia.coupon.geo;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Device locations as map points.
 */
public final class LatLngConverter {
    private LatLngConverter() {
    }

    /** The location's point; null for no location. */
    public static LatLng toLatLng(Location location) {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }
}
