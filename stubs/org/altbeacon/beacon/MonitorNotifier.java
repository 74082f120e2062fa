/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

public interface MonitorNotifier {
    int INSIDE = 1;
    int OUTSIDE = 0;

    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
