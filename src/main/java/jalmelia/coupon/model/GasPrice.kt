/*
 * Holds a fuel type and a price string; roundedAmount reparses the string on every read, and
 * isSupported matches four exact names.
 */
package jalmelia.coupon.model

import app.log.Logger
import util.Rounding

data class GasPrice(
    val type: String?,
    val amount: String?
) {

    val roundedAmount: Double
        get() {
            return try {
                if (amount != null) {
                    Rounding.round(amount.toDouble(), 2)
                } else {
                    0.0
                }
            } catch (e: Exception) {
                Logger.logException(e)
                0.0
            }
        }

    /**
     * The match is case-sensitive, and a null type is never supported.
     */
    fun isSupported() = type != null && SUPPORTED_TYPES.contains(type)

    private companion object {

        private val SUPPORTED_TYPES = listOf("Regular", "Mid-Grade", "Diesel Fuel", "Premium")

    }

}
