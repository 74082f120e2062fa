/*
 * Holds a latitude, longitude and radius, each defaulting to 0.0, and carries them through a
 * Parcel as three doubles. The creator reads them back by position, so both sides must keep lat,
 * lng, radius order.
 */
package com.ixtaren.api.types

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class StopRegion(
    @SerializedName("lat")
    val lat: Double = 0.0,

    @SerializedName("lng")
    val lng: Double = 0.0,

    @SerializedName("radius")
    val radius: Double = 0.0
) : FoursquareType, Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeDouble(lat)
            writeDouble(lng)
            writeDouble(radius)
        }
    }

    class Creator : Parcelable.Creator<StopRegion> {
        /**
         * All three values are doubles, so a reordered write would swap coordinates silently
         * rather than fail.
         */
        override fun createFromParcel(parcel: Parcel): StopRegion =
            StopRegion(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

        override fun newArray(size: Int): Array<StopRegion?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StopRegion> = StopRegion.Creator()
    }
}
