/*
 * Requests the check-in locations around the user. The reply is parsed by the same reader that
 * GetLocationsNetTask uses.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Request;

/**
 * Asks the M2M server for the locations around the user where one can check in.
 */
public class GetCheckInLocationNetTask extends OkNetworkTask {
    private final IMLocation location;
    /**
     * Stays null until a reply has been read, and stays null when the request fails.
     */
    public List<CP_Location> locations;

    public GetCheckInLocationNetTask(IMLocation location) {
        this.location = location;
    }

    @Override
    protected Request.Builder buildRequest() {
        // The doubles are joined into the query as text, so 40.7 and -74.0 give
        // latitude=40.7&longitude=-74.0.
        return get("locations?check_in=true&latitude=" + location.getUserLatitude() + "&longitude=" + location.getUserLongitude());
    }

    @Override
    protected void onResponse(JSONObject body) throws JSONException {
        locations = GetLocationsNetTask.readLocations(body);
    }
}
