/*
 * Extends Merchant with an icon URL, an optional display address and its LocalDeal coupons, filled
 * from JSON by the Gson names and passed as a Parcelable. Writing puts iconUrl, displayAddress and
 * the coupon list ahead of the Merchant base fields. The Parcel constructor reads them back in
 * that order, so a field added on one side must be added on the other at the same position.
 */
package jalmelia.coupon.model.localfeed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jalmelia.coupon.model.Merchant

data class LocalMerchant(@SerializedName("iconUrl") val iconUrl: String,
                         @SerializedName("displayAddress") val displayAddress: String?,
                         val coupons: List<LocalDeal>): Merchant(), Parcelable {
    /**
     * iconUrl and the coupon list are forced non-null with !!, so a parcel holding null in either
     * place throws a NullPointerException.
     */
    constructor(parcel: Parcel): this(parcel.readString()!!, parcel.readString(), parcel.createTypedArrayList(LocalDeal.CREATOR)!!) {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconUrl)
        parcel.writeString(displayAddress)
        parcel.writeTypedList(coupons)
        // The Deal/Merchant part goes after this class's own fields, as the constructor reads it.
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<LocalMerchant> {
        override fun createFromParcel(parcel: Parcel): LocalMerchant {
            return LocalMerchant(parcel)
        }

        override fun newArray(size: Int): Array<LocalMerchant?> {
            return arrayOfNulls(size)
        }
    }
}
