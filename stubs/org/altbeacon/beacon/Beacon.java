/*
 * Stand-in for the Android Beacon Library (org.altbeacon:android-beacon-library), which no
 * registry serves. There is no Bluetooth scanner: the only beacons seen are those a
 * BeaconSimulator (set with BeaconManager.setBeaconSimulator, e.g. by a test) reports.
 */
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A beacon as seen in one scan: identifiers, data fields, signal strength and calibrated power. */
public class Beacon {
    private final List<Identifier> identifiers;
    private final List<Long> dataFields;
    private final int rssi;
    private final int txPower;

    Beacon(Builder builder) {
        this.identifiers = Collections.unmodifiableList(new ArrayList<>(builder.identifiers));
        this.dataFields = Collections.unmodifiableList(new ArrayList<>(builder.dataFields));
        this.rssi = builder.rssi;
        this.txPower = builder.txPower;
    }

    Identifier getIdentifier(int i) {
        return i < identifiers.size() ? identifiers.get(i) : null;
    }

    public Identifier getId1() {
        return getIdentifier(0);
    }

    public Identifier getId2() {
        return getIdentifier(1);
    }

    public Identifier getId3() {
        return getIdentifier(2);
    }

    public List<Long> getDataFields() {
        return dataFields;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    /**
     * Estimated distance in metres from the log-distance path loss model (exponent 2): the
     * calibrated power is the RSSI at 1 m. -1 when the power is unknown.
     */
    public double getDistance() {
        if (txPower == 0 || rssi == 0) {
            return -1.0;
        }
        return Math.pow(10.0, (txPower - rssi) / 20.0);
    }

    public static class Builder {
        private final List<Identifier> identifiers = new ArrayList<>();
        private List<Long> dataFields = new ArrayList<>();
        private int rssi;
        private int txPower;

        public Builder() {
        }

        public Builder setId1(String id1) {
            setId(0, Identifier.parse(id1));
            return this;
        }

        public Builder setId2(String id2) {
            setId(1, Identifier.parse(id2));
            return this;
        }

        public Builder setId3(String id3) {
            setId(2, Identifier.parse(id3));
            return this;
        }

        private void setId(int index, Identifier id) {
            while (identifiers.size() <= index) {
                identifiers.add(null);
            }
            identifiers.set(index, id);
        }

        public Builder setDataFields(List<Long> dataFields) {
            this.dataFields = new ArrayList<>(dataFields);
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setTxPower(int txPower) {
            this.txPower = txPower;
            return this;
        }

        public Beacon build() {
            return new Beacon(this);
        }
    }
}
