package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName
import app.log.Logger
import app.ui.inflation.LogTags.tagOf
import java.util.Locale

/**
 * Model representing gas station info.
 */
data class GasStation(
    val id: String?,
    val distance: String?,
    val name: String?,
    @SerializedName("GeoAddress")
    val address: GeoAddress?,
    @SerializedName("opisGasPrices")
    val gasPrices: Collection<GasPrice?>?
) {

    fun hasAddress() = address != null

    /**
     * False both when the address or its location is missing.
     */
    fun hasLocation() = address?.hasLocation() ?: false

    /**
     * Counts null entries, so this can be true while getCheapest returns 0.0.
     */
    fun hasGasPrices() = gasPrices?.isNotEmpty() ?: false

    /** Gets the cheapest supported gas price. Prices of 0 or less are ignored. */
    fun getCheapest() = gasPrices
        ?.filter { it != null && it.isSupported() }
        ?.map { it?.roundedAmount ?: 0.0 }
        ?.filter { it > 0.0 }
        ?.sorted()
        ?.firstOrNull()
        ?: 0.0

    /**
     * Yields "0.0" when no supported positive price exists, never an empty string.
     */
    fun getCheapestAsStr() = getCheapest().toString()

    /** Gets the cheapest supported gas price or `null` if no gas price is available. */
    val cheapestOrNull: Double?
        get() = gasPrices?.asSequence()
            ?.filter { it != null && it.isSupported() }
            ?.map { it?.roundedAmount }
            ?.filter { it != null && it > 0.0 }
            ?.map { it!! }
            ?.minOrNull()

    /**
     * Gets the gas price types in lowercase, skipping missing or empty ones.
     */
    val gasPriceTitles: Collection<String>
        get() = gasPrices
            ?.filter { it != null }
            ?.map { it?.type?.lowercase(Locale.getDefault()) ?: "" }
            ?.filter { it.isNotEmpty() }
            ?: emptyList()


    /**
     * Null when distance is missing or not numeric; the parse exception is logged instead of
     * thrown.
     */
    fun parseDistance(): Double? {
        return try {
            distance?.toDouble()
        } catch (t: Throwable) {
            Logger.logException(tagOf(this), "Error parsing gas price", t)
            null
        }
    }
}
