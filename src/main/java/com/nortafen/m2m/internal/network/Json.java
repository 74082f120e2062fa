package com.nortafen.m2m.internal.network;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON forms of the values the M2M SDK sends to its server and its web view.
 */
public final class Json {
    private Json() {
    }

    /** A fix as {latitude, longitude, accuracy, timestamp (seconds)}; null gives an empty object. */
    public static JSONObject fromLocation(Location location) throws JSONException {
        JSONObject json = new JSONObject();
        if (location != null) {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("timestamp", location.getTime() / 1000);
        }
        return json;
    }
}
