package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

/** JSON response model wrapping a list of gas stations. */
data class GasWrapper(
    @SerializedName("results")
    val gasStations: Collection<GasStation>?
) {

    /**
     * A missing "results" field becomes an empty list, never null.
     */
    val stationsOrEmpty get() = gasStations ?: emptyList()

    fun hasGasStations() = !gasStations.isNullOrEmpty()
}
