package com.dratelin.model.beacon;

/**
 * A beacon that is in range: when it was first seen, and the beacon as then ranged (its exit event
 * is built from it).
 */
public class BeaconTracker {

    private long timestamp;
    private BeaconInfo beaconInfo;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BeaconInfo getBeaconInfo() {
        return beaconInfo;
    }

    public void setBeaconInfo(BeaconInfo beaconInfo) {
        this.beaconInfo = beaconInfo;
    }
}
