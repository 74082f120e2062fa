/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A set of beacons, matched by up to three identifiers (null matches any). */
public class Region {
    private final String uniqueId;
    private final List<Identifier> identifiers;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        if (uniqueId == null) {
            throw new NullPointerException("uniqueId may not be null");
        }
        this.uniqueId = uniqueId;
        this.identifiers = new ArrayList<>(Arrays.asList(id1, id2, id3));
    }

    public String getUniqueId() {
        return uniqueId;
    }

    boolean matchesBeacon(Beacon beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Identifier wanted = identifiers.get(i);
            if (wanted != null && !wanted.equals(beacon.getIdentifier(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).uniqueId.equals(uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "id1: " + identifiers.get(0) + " id2: " + identifiers.get(1) + " id3: " + identifiers.get(2);
    }
}
