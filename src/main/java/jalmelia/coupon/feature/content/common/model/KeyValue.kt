/*
 * Holds one string key and one string value, mapped by Gson.
 */
package jalmelia.coupon.feature.content.common.model

import com.google.gson.annotations.SerializedName

data class KeyValue(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
)
