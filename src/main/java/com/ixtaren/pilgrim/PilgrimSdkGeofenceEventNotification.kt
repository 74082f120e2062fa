/*
 * Carries a list of GeofenceEvent values through a Parcel as a count followed by each event's own
 * record. For two events, the parcel holds the int 2 and then two records. createFromParcel reads
 * the count and calls GeofenceEvent.CREATOR that many times. An empty list writes only 0.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.ixtaren.api.types.geofence.GeofenceEvent

@SuppressLint("ParcelCreator")
data class PilgrimSdkGeofenceEventNotification(
    val geofenceEvents: List<GeofenceEvent> = emptyList()
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(geofenceEvents.size)
        geofenceEvents.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PilgrimSdkGeofenceEventNotification> {
            override fun createFromParcel(source: Parcel) =
                PilgrimSdkGeofenceEventNotification(
                    mutableListOf<GeofenceEvent>().apply {
                        repeat(source.readInt()) {
                            add(GeofenceEvent.CREATOR.createFromParcel(source))
                        }
                    }
                )

            override fun newArray(size: Int) = arrayOfNulls<PilgrimSdkGeofenceEventNotification>(size)
        }
    }
}
