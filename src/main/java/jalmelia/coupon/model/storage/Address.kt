package jalmelia.coupon.model.storage

import android.os.Parcel
import android.os.Parcelable

/**
 * The postal address of a place where a local deal can be used. Any part may be missing.
 */
data class Address(
    val street: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(street)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address = Address(parcel)

        override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }
}
