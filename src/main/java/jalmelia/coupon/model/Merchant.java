package jalmelia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The merchant of a deal ("merchant": {"name": ..., "logo": ...}): its name and the url of its logo.
 */
public class Merchant implements Serializable, Parcelable {

    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
        public Merchant createFromParcel(Parcel source) {
            return new Merchant(source);
        }

        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;

    public Merchant() {
    }

    public Merchant(final String name, final String logo) {
        this.name = name;
        this.logo = logo;
    }

    public Merchant(final Parcel in) {
        name = in.readString();
        logo = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(logo);
    }
}
