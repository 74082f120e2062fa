/*
 * Gson-mapped search reply: a total count plus the businesses under JSON key "businesses".
 */
package jalmelia.coupon.domain.repository.business.model

import com.google.gson.annotations.SerializedName

data class BusinessSearchResponse(
    val total: Long,
    @SerializedName("businesses")
    val businessList: Collection<Business>
)
