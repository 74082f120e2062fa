/*
 * A title and url pair that Gson fills through the no-argument constructor and the serialized
 * names, and that can travel as either a Parcelable or a Serializable. writeToParcel writes title
 * and then url, and the Parcel constructor reads them back in that same order, so the two must
 * always change together.
 */
package jalmelia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the other coupons that a deal carries ("embeddedCoupons": [{"title": ..., "url": ...}]),
 * shown in the "other coupons" dialog by title and opened by url.
 */
public class EmbeddedCoupon implements Serializable, Parcelable {

    /**
     * The platform rebuilds parceled instances through this public static CREATOR field, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<EmbeddedCoupon> CREATOR = new Parcelable.Creator<EmbeddedCoupon>() {
        public EmbeddedCoupon createFromParcel(Parcel source) {
            return new EmbeddedCoupon(source);
        }

        public EmbeddedCoupon[] newArray(int size) {
            return new EmbeddedCoupon[size];
        }
    };
    private static final long serialVersionUID = 1L;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public EmbeddedCoupon() {
    }

    public EmbeddedCoupon(final String title, final String url) {
        this.title = title;
        this.url = url;
    }

    public EmbeddedCoupon(final Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
