/*
 * Gson model pairing a name string with a nested WebSelector from JSON.
 */
package jalmelia.coupon.feature.content.common.model

import com.google.gson.annotations.SerializedName

data class NamedWebSelector(
        @SerializedName("name")
        val name: String,
        @SerializedName("selector")
        val selector: WebSelector
)
