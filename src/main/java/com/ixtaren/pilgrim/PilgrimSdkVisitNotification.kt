/*
 * Sends a Visit and an optional current location through a Parcel. The visit comes first, then an
 * int flag: 0 when there is no location, or 1 when a location record follows. createFromParcel
 * reads in the same order and calls the location creator only when the flag is not 0.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.ixtaren.api.FoursquareLocation

@SuppressLint("ParcelCreator")
data class PilgrimSdkVisitNotification(
    val visit: Visit,
    val currentLocation: FoursquareLocation? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        visit.writeToParcel(dest, flags)
        if (currentLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentLocation.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PilgrimSdkVisitNotification> {
            override fun createFromParcel(source: Parcel) =
                PilgrimSdkVisitNotification(
                    Visit.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else FoursquareLocation.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int) = arrayOfNulls<PilgrimSdkVisitNotification>(size)
        }
    }
}
