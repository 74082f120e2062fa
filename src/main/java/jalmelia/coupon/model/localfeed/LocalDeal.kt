/*
 * Extends Deal with a list of Option entries and passes it between components as a Parcelable. The
 * parcel holds the options list first, then whatever the Deal base writes. The Parcel constructor
 * reads the options, then hands the rest of the parcel to readFromParcel, so both sides must keep
 * this order.
 */
package jalmelia.coupon.model.localfeed

import android.os.Parcel
import android.os.Parcelable

import jalmelia.coupon.model.Deal

data class LocalDeal(val options: List<Option>): Deal(), Parcelable {
    constructor(parcel: Parcel): this(parcel.createTypedArrayList(Option.CREATOR)!!) {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(options)
        // The Deal/Merchant part goes after this class's own fields, as the constructor reads it.
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<LocalDeal> {
        override fun createFromParcel(parcel: Parcel): LocalDeal {
            return LocalDeal(parcel)
        }

        override fun newArray(size: Int): Array<LocalDeal?> {
            return arrayOfNulls(size)
        }
    }
}
