package jalmelia.coupon.model.storage

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

/**
 * The user's location as the app stores and passes it on: coordinates, the time the fix was taken
 * (epoch milliseconds, 0 when unknown) and, once known, the zip code of the place. It is kept as
 * JSON in the preferences (LocationPrefsDataSource) and carried in parcels.
 */
data class Location(
    val lat: Double,
    val lng: Double,
    val time: Long = 0
) : Parcelable {

    /** Set when the zip code is known (entered or geocoded); the feeds that are sorted by area send it along. */
    var zipCode: String? = null

    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readLong()) {
        zipCode = parcel.readString()
    }

    fun toLocationV2(): LocationV2 = LocationV2(lat, lng, zipCode)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeLong(time)
        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location = Location(parcel)

        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}

/** The coordinates of a platform location fix. */
fun android.location.Location.toLatLng(): LatLng = LatLng(latitude, longitude)
