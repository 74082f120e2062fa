package com.dratelin.model;

import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.beacon.BeaconRegion;
import com.dratelin.model.campaign.Info;

import java.io.Serializable;
import java.util.List;

/**
 * Where the user is, told by a beacon: the beacon (with its configured region) and the venue and
 * points of interest the server gave for it. Broadcast to the host app with action
 * "com.dratelin.action.location".
 */
public class BeaconLocationSignal implements Serializable {

    private Beacon beacon;
    private Info.Venue venue;
    private List<Info.Venue> nearPOIs;

    public static BeaconLocationSignal beaconLocationSignalFromBeaconInfo(BeaconInfo beaconInfo) {
        BeaconLocationSignal signal = new BeaconLocationSignal();
        signal.beacon = new Beacon(beaconInfo.getUuid(), beaconInfo.getMajor(), beaconInfo.getMinor());
        return signal;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public Info.Venue getVenue() {
        return venue;
    }

    public void setVenue(Info.Venue venue) {
        this.venue = venue;
    }

    public void setNearPOIs(List<Info.Venue> nearPOIs) {
        this.nearPOIs = nearPOIs;
    }

    /** The beacon's identifiers and the configured region it belongs to (null if none). */
    public static class Beacon implements Serializable {

        private final String uuid;
        private final int major;
        private final int minor;
        private BeaconRegion beaconRegion;

        Beacon(String uuid, int major, int minor) {
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
        }

        public BeaconRegion getBeaconRegion() {
            return beaconRegion;
        }

        public void setBeaconRegion(BeaconRegion beaconRegion) {
            this.beaconRegion = beaconRegion;
        }
    }
}
