/*
 * Stand-in for the visit-detection SDK's visit (not served by any registry): a stay at a venue
 * (when one was matched), with how sure the match is, from arrival to departure (0 while it lasts).
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.Venue

data class Visit(val venue: Venue?, val confidence: Confidence, val arrival: Long, val departure: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedObject(venue, flags)
        parcel.writeString(confidence.name)
        parcel.writeLong(arrival)
        parcel.writeLong(departure)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Visit> {
            override fun createFromParcel(parcel: Parcel) = Visit(parcel.readTypedObject(Venue.CREATOR),
                Confidence.valueOf(parcel.readString()!!), parcel.readLong(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Visit>(size)
        }
    }
}
