/*
 * Describes a category by name, thumbnail and feed URL, and implements Parcelable so a category
 * can be flattened into an Android Parcel and rebuilt from one.
 */
package jalmelia.coupon.feature.content.groupon.model

import android.os.Parcel
import android.os.Parcelable

data class GrouponCategory (
    val name: String,
    val thumbnail: String,
    val url: GrouponFeedUrl
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a null string becomes empty,
     * and a missing url becomes GrouponFeedUrl().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(GrouponFeedUrl::class.java.classLoader) ?: GrouponFeedUrl()
        ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(thumbnail)
        parcel.writeParcelable(url, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GrouponCategory> {
        override fun createFromParcel(parcel: Parcel): GrouponCategory {
            return GrouponCategory(parcel)
        }

        override fun newArray(size: Int): Array<GrouponCategory?> {
            return arrayOfNulls(size)
        }
    }
}
