package com.dratelin.model;

import com.dratelin.model.beacon.BeaconRegion;

import java.util.List;

/**
 * The customer's config, as the server's /v2/config answers it (read with Gson): the beacon
 * regions to monitor and the token for event uploads. A config without regions leaves the list null.
 */
public class Config {

    private List<BeaconRegion> beaconRegions;
    private String authToken;

    public List<BeaconRegion> getBeaconRegions() {
        return beaconRegions;
    }

    /** The token the server issued with this config; event uploads are authorised with it. */
    public String getAuthToken() {
        return authToken;
    }
}
