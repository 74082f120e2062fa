/*
 * Describes one deal option with a required URL and an optional print URL, phone, location and
 * address, passed as a Parcelable. writeToParcel writes the three strings, then the two nested
 * parcelables, and the Parcel constructor reads them back in that same order.
 */
package jalmelia.coupon.model.localfeed

import android.os.Parcel
import android.os.Parcelable

import jalmelia.coupon.model.storage.Address
import jalmelia.coupon.model.storage.Location

data class Option(val url: String, val printUrl: String?, val phone: String?, val location: Location?, val address: Address?): Parcelable {
    /**
     * url is forced non-null with !!, so a null there throws; Location and Address load through
     * their own class loaders.
     */
    constructor(parcel: Parcel): this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Location::class.java.classLoader),
            parcel.readParcelable(Address::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(printUrl)
        parcel.writeString(phone)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(address, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
