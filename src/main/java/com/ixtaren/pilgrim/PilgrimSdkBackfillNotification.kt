/*
 * Wraps a single Visit so it can travel in a Parcel. The parcel holds only the visit's own record,
 * written by Visit.writeToParcel and read back by Visit.CREATOR, so those two must stay in step.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PilgrimSdkBackfillNotification internal constructor(val visit: Visit) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        visit.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PilgrimSdkBackfillNotification> {
            override fun createFromParcel(source: Parcel) = PilgrimSdkBackfillNotification(Visit.CREATOR.createFromParcel(source))
            override fun newArray(size: Int) = arrayOfNulls<PilgrimSdkBackfillNotification>(size)
        }
    }
}
