package jalmelia.coupon;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.coupons.storage.GeoUtils;
import app.log.Logger;

/**
 * The old phones' screens' zip lookup: the device's last known location, reverse-geocoded. The
 * result's first value is the postal code (or the address line where the address has none);
 * null when no location is known, location access is not granted or the geocoder finds nothing.
 */
public final class LocationFinder {
    private static final LocationFinder INSTANCE = new LocationFinder();

    private LocationFinder() {
    }

    public static LocationFinder getInstance() {
        return INSTANCE;
    }

    public String[] findLocation(Context context) {
        Location location = lastKnownLocation(context);
        if (location == null) {
            return null;
        }
        try {
            List addresses = GeoUtils.reverseGeocode(context, new LatLng(location.getLatitude(), location.getLongitude()));
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return new String[]{GeoUtils.getPostalCodeOrAddressLine((Address) addresses.get(0))};
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // No location permission: nothing is known.
            }
        }
        return best;
    }
}
