/*
 * Holds a user's travel, commute and location details, read from JSON through Gson annotations and
 * passed between Android components as a Parcelable.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the CREATOR, so the missing-creator lint check is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class UserState(

    @SerializedName("traveling") val traveling: Boolean,

    @SerializedName("commuting") val commuting: Boolean,

    @SerializedName("state") val state: String?,

    @SerializedName("city") val city: String?,

    @SerializedName("postalCode", alternate = ["zip"]) val postalCode: String?,

    @SerializedName("country") val country: String?,

    @SerializedName("dma") val dma: String?

) : FoursquareType, Parcelable {

    /**
     * Lists the user-state fields by their JSON names, including COUNTY, which has no matching
     * property here.
     */
    enum class Component {

        @SerializedName("traveling") TRAVELING,

        @SerializedName("commuting") COMMUTING,

        @SerializedName("state") STATE,

        @SerializedName("city") CITY,

        @SerializedName("postalCode") POSTAL_CODE,

        @SerializedName("county") COUNTY,

        @SerializedName("country") COUNTRY,

        @SerializedName("dma") DMA
    }
}
