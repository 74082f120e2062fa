/*
 * Stand-in for the visit-detection SDK's location fix (not served by any registry): where the
 * device was, how accurately, and when.
 */
package com.ixtaren.api

import android.os.Parcel
import android.os.Parcelable

data class FoursquareLocation(val lat: Double, val lng: Double, val accuracy: Float, val time: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeFloat(accuracy)
        parcel.writeLong(time)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FoursquareLocation> {
            override fun createFromParcel(parcel: Parcel) =
                FoursquareLocation(parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<FoursquareLocation>(size)
        }
    }
}
