/*
 * Posts the location id, the user's coordinates and the accuracy to "location-notify".
 * IMLocationNotifier runs this task together with AdvertiserDecisionNetTask once each time the
 * user enters a new location's radius.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Tells the M2M server that the user is at one of its locations.
 */
public class LocationNotifyNetTask extends OkNetworkTask {
    private final IMLocation location;

    public LocationNotifyNetTask(IMLocation location) {
        this.location = location;
    }

    @Override
    protected Request.Builder buildRequest() throws JSONException {
        // The body has the same fields as CheckInNetTask's and only the path differs.
        return post("location-notify", new JSONObject()
                .put("location_id", location.locationId)
                .put("latitude", location.getUserLatitude())
                .put("longitude", location.getUserLongitude())
                .put("accuracy", location.getAccuracy()));
    }
}
