package jalmelia.coupon.model.localfeed

import android.os.Parcel
import android.os.Parcelable

import jalmelia.coupon.model.Deal

data class LocalDeal(val options: List<Option>): Deal(), Parcelable {
    constructor(parcel: Parcel): this(parcel.createTypedArrayList(Option.CREATOR)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(options)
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
