/*
 * Reports a beacon leaving range by posting its uuid, major, minor and rssi to "beacon-exit". The
 * body matches IBeaconNotifyNetTask's and only the path differs. macAddress and txPower are not
 * sent.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.IBeacon;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Tells the M2M server that a beacon went out of range.
 */
public class IBeaconNotifyExitNetTask extends OkNetworkTask {
    private final IBeacon beacon;

    public IBeaconNotifyExitNetTask(IBeacon beacon) {
        this.beacon = beacon;
    }

    @Override
    protected Request.Builder buildRequest() throws JSONException {
        // "signal" carries the rssi.
        return post("beacon-exit", new JSONObject()
                .put("uuid", beacon.getUuid())
                .put("major", beacon.getMajor())
                .put("minor", beacon.getMinor())
                .put("signal", beacon.getRssi()));
    }
}
