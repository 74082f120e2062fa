package com.ixtaren.api.types

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.geofence.Geofence
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import ka.FileStore

/**
 * Only one trip is stored at a time, and the object is written to disk
 *
 * @param tripId the id of the trip
 * @param status [Status] - can be one of pending, inprogress, approaching, arrived, completed, or canceled
 * @param destinationVenue optional [Venue] object representing the trip's destination, if applicable
 * @param destinationGeofence optional [Geofence] object representing the trip's destination, if applicable
 * @param start timestamp of the time the trip should begin
 * @param eta estimated time of arrival
 */
data class PilgrimTrip(
    internal val tripId: String,
    val status: Status,
    val destinationVenue: Venue?,
    val destinationGeofence: Geofence?,
    val start: Long,
    val eta: Long
) : FoursquareType, Parcelable {

    enum class Status {
        /**
         * The lowercase names are the JSON values Gson reads and writes, and the Kotlin names are
         * not used there.
         */
        @SerializedName("pending")
        PENDING,
        @SerializedName("inprogress")
        IN_PROGRESS,
        @SerializedName("approaching")
        APPROACHING,
        @SerializedName("arrived")
        ARRIVED,
        @SerializedName("completed")
        COMPLETED,
        @SerializedName("canceled")
        CANCELED;

        /**
         * APPROACHING and ARRIVED also count as in progress, while PENDING, COMPLETED and CANCELED
         * do not.
         */
        fun isInProgress() = this == IN_PROGRESS || this == APPROACHING || this == ARRIVED

        fun isNotInProgress() = !isInProgress()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tripId)
        // Written as the constant name, not the serialized name, because the reader uses
        // Status.valueOf, so renaming a constant breaks parcels already written.
        parcel.writeString(status.name)

        if (destinationVenue == null) {
            // The 0/1 marker tells createFromParcel whether a Venue body follows.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            destinationVenue.writeToParcel(parcel, flags)
        }

        if (destinationGeofence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            destinationGeofence.writeToParcel(parcel, flags)
        }

        parcel.writeLong(start)
        parcel.writeLong(eta)
    }

    class Creator : Parcelable.Creator<PilgrimTrip> {
        override fun createFromParcel(parcel: Parcel): PilgrimTrip {
            // Must read in exactly the order writeToParcel writes: tripId, status, venue flag and
            // body, geofence flag and body, start, eta.
            return PilgrimTrip(
                parcel.readString()!!,
                Status.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Venue.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Geofence.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PilgrimTrip?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * One fixed file, so saving a trip replaces any previous one.
         */
        private const val TRIP_FILE = "current_trip.json"

        @JvmStatic
        internal fun getCurrentTrip(context: Context): PilgrimTrip? {
            val token = TypeToken.get(PilgrimTrip::class.java)
            return FileStore.load(context, TRIP_FILE, 0, token, false)
        }

        @JvmStatic
        internal fun saveCurrentTrip(context: Context, visit: PilgrimTrip?) {
            val token = TypeToken.get(PilgrimTrip::class.java)
            FileStore.save(context, TRIP_FILE, 0, visit, token)
        }

        @JvmField val CREATOR: Parcelable.Creator<PilgrimTrip> = PilgrimTrip.Creator()

        @JvmStatic
        internal fun clearTrip(context: Context) {
            val token = TypeToken.get(PilgrimTrip::class.java)
            // Same as saveCurrentTrip with null.
            FileStore.save(context, TRIP_FILE, 0, null, token)
        }
    }
}
