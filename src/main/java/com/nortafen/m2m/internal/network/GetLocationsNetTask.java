/*
 * Fetches the campaign locations around the user's coordinates. readLocations turns the reply into
 * CP_Location objects that callers read from the public field once run has finished.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Asks the M2M server for the campaign locations around the user.
 */
public class GetLocationsNetTask extends OkNetworkTask {
    private final IMLocation location;
    /** The answer, once the task succeeded. */
    public List<CP_Location> locations;

    public GetLocationsNetTask(IMLocation location) {
        this.location = location;
    }

    @Override
    protected Request.Builder buildRequest() {
        return get("locations?latitude=" + location.getUserLatitude() + "&longitude=" + location.getUserLongitude());
    }

    @Override
    protected void onResponse(JSONObject body) throws JSONException {
        locations = readLocations(body);
    }

    /**
     * A reply without a "locations" array gives an empty list. An entry missing "id", "latitude"
     * or "longitude" throws JSONException, which run logs, and locations stays null. A missing
     * "name" becomes "" and a missing "radius" becomes 0, the default range. For example,
     * [{"id":7,"latitude":1.5,"longitude":2.5}] gives CP_Location(7, "", 1.5, 2.5, 0).
     */
    static List<CP_Location> readLocations(JSONObject body) throws JSONException {
        List<CP_Location> list = new ArrayList<>();
        JSONArray array = body.optJSONArray("locations");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            list.add(new CP_Location(json.getLong("id"), json.optString("name"), json.getDouble("latitude"),
                    json.getDouble("longitude"), json.optInt("radius", 0)));
        }
        return list;
    }
}
