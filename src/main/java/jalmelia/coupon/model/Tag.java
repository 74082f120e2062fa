/*
 * A deal's tag name, which Gson fills from "name" or the Parcel constructor rebuilds from a parcel
 * holding just that one string. writeToParcel and the Parcel constructor handle that string alone,
 * so adding a field means changing both in step.
 */
package jalmelia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tag of a deal ("tags": [{"name": ...}]). Deal.hasTag compares names without regard to case.
 */
public class Tag implements Serializable, Parcelable {

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
    private static final long serialVersionUID = 1L;
    @SerializedName("name")
    private String name;

    public Tag() {
    }

    public Tag(final String name) {
        this.name = name;
    }

    public Tag(final Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
    }
}
