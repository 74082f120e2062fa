/*
 * Gson-mapped postal address that can be joined into one display line.
 */
package jalmelia.coupon.domain.repository.business.model

import com.google.gson.annotations.SerializedName

data class BusinessAddress(
    val city: String?,
    val country: String?,
    val state: String?,
    val address1: String?,
    @SerializedName("zip_code")
    val zipCode: String
) {
    fun asReadableAddress(): String {
        // Null or empty parts are dropped and the rest joined with ", ". For example, city "A",
        // state "B" and zip "C" give "A, B, C". If every part is empty, the result is "".
        return listOf(address1, city, state, zipCode)
            .filterNot { it.isNullOrEmpty() }
            .reduceRightOrNull { s, acc -> "$s, $acc" } ?: ""
    }
}
