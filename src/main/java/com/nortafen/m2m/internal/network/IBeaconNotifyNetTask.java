/*
 * Reports a beacon coming into range by posting its uuid, major, minor and rssi to
 * "beacon-notify". The reply is only parsed, and on a successful call the success listener is then
 * notified.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.IBeacon;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Tells the M2M server that a beacon came in range.
 */
public class IBeaconNotifyNetTask extends OkNetworkTask {
    private final IBeacon beacon;

    public IBeaconNotifyNetTask(IBeacon beacon) {
        this.beacon = beacon;
    }

    @Override
    protected Request.Builder buildRequest() throws JSONException {
        // "signal" carries the rssi.
        return post("beacon-notify", new JSONObject()
                .put("uuid", beacon.getUuid())
                .put("major", beacon.getMajor())
                .put("minor", beacon.getMinor())
                .put("signal", beacon.getRssi()));
    }
}
