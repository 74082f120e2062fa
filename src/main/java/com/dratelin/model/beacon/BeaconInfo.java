package com.dratelin.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One iBeacon as ranged: identifiers (uppercased UUID, major, minor), the battery level it
 * advertises and how near it is. Sent in the event payloads and passed with a campaign notification.
 */
public class BeaconInfo implements Parcelable {

    private String uuid;
    private int major;
    private int minor;
    private Long batteryLevel;
    private BeaconInfo$Proximity proximity;

    public BeaconInfo() {
    }

    protected BeaconInfo(Parcel in) {
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
        batteryLevel = (Long) in.readValue(Long.class.getClassLoader());
        proximity = in.readParcelable(BeaconInfo$Proximity.class.getClassLoader());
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

    public BeaconInfo$Proximity getProximity() {
        return proximity;
    }

    public void setProximity(BeaconInfo$Proximity proximity) {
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
}
