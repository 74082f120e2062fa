/*
 * Stand-in for the visit-detection SDK's geofence (not served by any registry): a named circle
 * around a point.
 */
package com.ixtaren.api.types.geofence

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType

data class Geofence(val id: String, val lat: Double, val lng: Double, val radius: Double) : FoursquareType, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeDouble(radius)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Geofence> {
            override fun createFromParcel(parcel: Parcel) =
                Geofence(parcel.readString()!!, parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<Geofence>(size)
        }
    }
}
