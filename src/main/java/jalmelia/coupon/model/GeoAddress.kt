/*
 * Gson-mapped address whose street, city and state are formatted into display strings, with
 * coordinates held in a nested LatLng.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class GeoAddress(
    @SerializedName("LatLng")
    val location: LatLng?,
    @SerializedName("Street")
    val street: String?,
    @SerializedName("AdminArea5")
    val city: String?,
    @SerializedName("AdminArea3")
    val state: String?
) {

    val fullAddress get() = "${street ?: ""}\n${city ?: ""},\n${state ?: ""}"

    /**
     * A city without a street gives an empty string, so the city never shows alone.
     */
    val shortAddress
        get() = if (street.isNullOrEmpty()) ""
        else if (city.isNullOrEmpty()) "$street"
        else "$street, $city"

    fun hasLocation() = location != null
}
