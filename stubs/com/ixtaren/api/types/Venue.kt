/*
 * Stand-in for the visit-detection SDK's venue (not served by any registry): a place, its
 * categories, the venues it lies in (its hierarchy) and the chains it belongs to.
 */
package com.ixtaren.api.types

import android.os.Parcel
import android.os.Parcelable

data class Venue(
    val id: String?,
    val categories: List<Category> = emptyList(),
    val hierarchy: List<Venue> = emptyList(),
    val venueChains: List<Chain> = emptyList()
) : FoursquareType, Parcelable {

    data class Category(val id: String) : FoursquareType
    data class Chain(val id: String) : FoursquareType

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(categories.map { it.id })
        parcel.writeTypedList(hierarchy)
        parcel.writeStringList(venueChains.map { it.id })
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Venue> {
            override fun createFromParcel(parcel: Parcel) = Venue(
                parcel.readString(),
                parcel.createStringArrayList()!!.map { Category(it) },
                parcel.createTypedArrayList(this)!!,
                parcel.createStringArrayList()!!.map { Chain(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<Venue>(size)
        }
    }
}
