/*
 * Pairs an integer segment id with a name and carries both through a Parcel; writeToParcel and
 * Creator.createFromParcel must keep the same field order, int first, then string.
 */
package com.ixtaren.api.types

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class Segment(
    @SerializedName("segmentId")
    val segmentId: Int = 0,

    @SerializedName("name")
    val name: String
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(segmentId)
            writeString(name)
        }
    }

    class Creator : Parcelable.Creator<Segment> {
        /**
         * Reads the int before the string to mirror writeToParcel; the !! throws if the string
         * read back is null.
         */
        override fun createFromParcel(parcel: Parcel): Segment =
            Segment(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Segment> = Segment.Creator()
    }
}
