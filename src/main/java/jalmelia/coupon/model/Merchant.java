package jalmelia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The merchant of a deal ("merchant": {"name": ..., "search": ...}): its name and, when set, the key
 * that its store is looked up by (else the lowercased name without spaces is used).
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
    @SerializedName("search")
    private String search;

    public Merchant() {
    }

    public Merchant(final String name, final String search) {
        this.name = name;
        this.search = search;
    }

    public Merchant(final Parcel in) {
        readFromParcel(in);
    }

    /** Subclasses write their own fields first, read them and then call this. */
    protected void readFromParcel(final Parcel in) {
        name = in.readString();
        search = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getSearch() {
        return search;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(search);
    }
}
