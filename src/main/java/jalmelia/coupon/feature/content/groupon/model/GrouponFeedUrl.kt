/*
 * Carries a deal feed URL and its two category labels, filled from JSON keys by Gson and passed
 * between Android components as a Parcelable; all three fields are nullable and default to null.
 */
package jalmelia.coupon.feature.content.groupon.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GrouponFeedUrl(
    @SerializedName("full_url")
    val fullUrl: String? = null,
    @SerializedName("top_category")
    val topCategory: String? = null,
    @SerializedName("category")
    val category: String? = null
) : Parcelable {

    /**
     * Reads the strings in the exact order writeToParcel writes them, so reordering either side
     * swaps the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullUrl)
        parcel.writeString(topCategory)
        parcel.writeString(category)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GrouponFeedUrl> {
        override fun createFromParcel(parcel: Parcel): GrouponFeedUrl = GrouponFeedUrl(parcel)

        override fun newArray(size: Int): Array<GrouponFeedUrl?> = arrayOfNulls(size)
    }
}
