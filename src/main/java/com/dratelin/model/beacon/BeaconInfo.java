/*
 * Holds one ranged beacon as a Parcelable so it can travel in an Intent with a campaign
 * notification. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and the nested Proximity is written and read the same way through its own CREATOR.
 */
package com.dratelin.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One iBeacon as ranged: identifiers (uppercased UUID, major, minor), the battery level it
 * advertises and how near it is. Sent in the event payloads and passed with a campaign notification.
 */
public class BeaconInfo implements Parcelable {

    private String uuid;
    private int major;
    private int minor;
    /**
     * A Long rather than a long, so a beacon that advertises no battery level stays null instead
     * of looking like zero.
     */
    private Long batteryLevel;
    private Proximity proximity;

    public BeaconInfo() {
    }

    /**
     * Must mirror writeToParcel field by field: uuid, major, minor, batteryLevel, proximity.
     * Reordering one side without the other shifts every later read onto the wrong bytes.
     */
    protected BeaconInfo(Parcel in) {
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
        // writeValue stores a type tag before the value, so a null battery level written there
        // comes back here as null.
        batteryLevel = (Long) in.readValue(Long.class.getClassLoader());
        // writeParcelable writes a null marker when proximity is null, so this read gives null
        // back rather than an empty Proximity.
        proximity = in.readParcelable(Proximity.class.getClassLoader());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setBatteryLevel(Long batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeValue(batteryLevel);
        dest.writeParcelable(proximity, flags);
    }

    public static final Creator<BeaconInfo> CREATOR = new Creator<BeaconInfo>() {
        @Override
        public BeaconInfo createFromParcel(Parcel in) {
            return new BeaconInfo(in);
        }

        @Override
        public BeaconInfo[] newArray(int size) {
            return new BeaconInfo[size];
        }
    };

    /**
     * How near a ranged beacon is: every RSSI reading of the batch, the latest distance estimate
     * (accuracy, metres) and the beacon's calibrated power.
     */
    public static class Proximity implements Parcelable {

        /**
         * Starts as an empty list, so addRssiMeasurement works on a new instance and the Parcel
         * constructor can append to it.
         */
        private List<Integer> rssi = new ArrayList<Integer>();
        private double accuracy;
        private int calpow;

        public Proximity() {
        }

        protected Proximity(Parcel in) {
            // The reading count is read first. For example, three readings -72, -75 and -70 arrive
            // as 3, -72, -75, -70, and only then come accuracy and calpow.
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                rssi.add(in.readInt());
            }
            accuracy = in.readDouble();
            calpow = in.readInt();
        }

        public void addRssiMeasurement(int measurement) {
            rssi.add(measurement);
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setCalpow(int calpow) {
            this.calpow = calpow;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The size goes first so the reader knows how many ints belong to the list before
            // accuracy starts.
            dest.writeInt(rssi.size());
            for (Integer value : rssi) {
                // Each element is unboxed here; elements come only from boxed ints added by
                // addRssiMeasurement or the Parcel constructor.
                dest.writeInt(value);
            }
            dest.writeDouble(accuracy);
            dest.writeInt(calpow);
        }

        public static final Creator<Proximity> CREATOR = new Creator<Proximity>() {
            @Override
            public Proximity createFromParcel(Parcel in) {
                return new Proximity(in);
            }

            @Override
            public Proximity[] newArray(int size) {
                return new Proximity[size];
            }
        };
    }
}
