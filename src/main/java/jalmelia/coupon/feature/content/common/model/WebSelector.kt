/*
 * Gson model holding a selector key string and an attr that may be null.
 */
package jalmelia.coupon.feature.content.common.model

import com.google.gson.annotations.SerializedName

data class WebSelector(
        @SerializedName("key")
        val key: String,
        @SerializedName("attr")
        val attr: String?
)
