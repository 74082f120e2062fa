package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.locations.IMLocation;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Asks the M2M server which engagement to show at a location; its payload waits in State for the
 * engagement web view.
 */
public class AdvertiserDecisionNetTask extends OkNetworkTask {
    private final IMLocation location;

    public AdvertiserDecisionNetTask(IMLocation location) {
        this.location = location;
    }

    @Override
    protected Request.Builder buildRequest() throws JSONException {
        return post("decision", new JSONObject().put("location_id", location.locationId));
    }

    @Override
    protected void onResponse(JSONObject body) {
        JSONObject payload = body.optJSONObject("payload");
        if (payload != null) {
            State.instance().setPayload(payload.toString());
        }
    }
}
