/*
 * Posts the chosen location id, the user's coordinates and the accuracy to the "check-in" path.
 * OkNetworkTask.run adds the publisher key header and parses the reply as JSON. onResponse is not
 * overridden, so the reply is only parsed before the success listener is called.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Checks the user in at one of the M2M server's locations.
 */
public class CheckInNetTask extends OkNetworkTask {
    private final IMLocation location;

    public CheckInNetTask(IMLocation location) {
        this.location = location;
    }

    @Override
    protected Request.Builder buildRequest() throws JSONException {
        return post("check-in", new JSONObject()
                .put("location_id", location.locationId)
                .put("latitude", location.getUserLatitude())
                .put("longitude", location.getUserLongitude())
                .put("accuracy", location.getAccuracy()));
    }
}
