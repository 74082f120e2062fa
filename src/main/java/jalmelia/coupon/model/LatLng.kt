/*
 * Gson-mapped coordinate pair that converts to the Google Maps LatLng type.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class LatLng(
    @SerializedName("Lat")
    val lat: Double?,
    @SerializedName("Lng")
    val lng: Double?
) {
    /**
     * A missing latitude or longitude becomes 0.0.
     */
    fun toGmsLatLng() = com.google.android.gms.maps.model.LatLng(lat ?: 0.0, lng ?: 0.0)
}
