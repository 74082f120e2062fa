/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
