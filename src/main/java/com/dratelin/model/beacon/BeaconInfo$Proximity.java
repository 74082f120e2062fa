package com.dratelin.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * How near a ranged beacon is: every RSSI reading of the batch, the latest distance estimate
 * (accuracy, metres) and the beacon's calibrated power.
 */
public class BeaconInfo$Proximity implements Parcelable {

    private List<Integer> rssi = new ArrayList<Integer>();
    private double accuracy;
    private int calpow;

    public BeaconInfo$Proximity() {
    }

    protected BeaconInfo$Proximity(Parcel in) {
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
        dest.writeInt(rssi.size());
        for (Integer value : rssi) {
            dest.writeInt(value);
        }
        dest.writeDouble(accuracy);
        dest.writeInt(calpow);
    }

    public static final Creator<BeaconInfo$Proximity> CREATOR = new Creator<BeaconInfo$Proximity>() {
        @Override
        public BeaconInfo$Proximity createFromParcel(Parcel in) {
            return new BeaconInfo$Proximity(in);
        }

        @Override
        public BeaconInfo$Proximity[] newArray(int size) {
            return new BeaconInfo$Proximity[size];
        }
    };
}
