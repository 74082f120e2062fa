package com.telvavio.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Distances between map points as the lists show them.
 */
public final class DistanceUtils {
    private static final double METERS_PER_MILE = 1609.344;

    private DistanceUtils() {
    }

    /** The distance in miles to one decimal ("1.2 mi"); "" when either point is unknown. */
    public static String distanceBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return "";
        }
        float[] meters = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters);
        return String.format(Locale.US, "%.1f mi", meters[0] / METERS_PER_MILE);
    }
}
