/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon.simulator;

import org.altbeacon.beacon.Beacon;

import java.util.List;

/** Supplies the beacons "in range" at each scan. */
public interface BeaconSimulator {
    List<Beacon> getBeacons();
}
