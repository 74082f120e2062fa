package com.telvavio.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import android.content.Context;
import android.net.Uri;

import app.data.CouponUtils;
import app.settings2.AppPreferences;

/**
 * Distances between map points as the lists show them, the user's last known point, and opening
 * the links of the places and deals shown.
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

    /** The user's last known location (the one the app last stored), or null before any. */
    public static LatLng getLastLocation(Context context) {
        return AppPreferences.getInstance(context).getLastKnownLocation();
    }

    /** Opens the link outside the app (the browser or the app that handles it). */
    public static void openUrl(Context context, String url) {
        CouponUtils.openUrl(context, url);
    }

    /** A link the in-app browser does not show: an app store page, a map, or a file to download. */
    public static boolean isExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        return host.equals("play.google.com") || host.equals("apps.apple.com") || host.equals("maps.google.com")
                || path.endsWith(".pdf") || path.endsWith(".apk");
    }
}
