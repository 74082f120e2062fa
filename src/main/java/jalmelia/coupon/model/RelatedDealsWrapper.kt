/*
 * Gson reads the JSON field related into deals, which may be null.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class RelatedDealsWrapper(
    @SerializedName("related")
    val deals: Collection<Deal>?
)
