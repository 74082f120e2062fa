/*
 * Stand-in for the visit-detection SDK's geofence event (not served by any registry): the device
 * entered or left a geofence at a time.
 */
package com.ixtaren.api.types.geofence

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType

data class GeofenceEvent(val geofence: Geofence, val entered: Boolean, val timestamp: Long) : FoursquareType, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        geofence.writeToParcel(parcel, flags)
        parcel.writeInt(if (entered) 1 else 0)
        parcel.writeLong(timestamp)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GeofenceEvent> {
            override fun createFromParcel(parcel: Parcel) =
                GeofenceEvent(Geofence.CREATOR.createFromParcel(parcel), parcel.readInt() == 1, parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<GeofenceEvent>(size)
        }
    }
}
