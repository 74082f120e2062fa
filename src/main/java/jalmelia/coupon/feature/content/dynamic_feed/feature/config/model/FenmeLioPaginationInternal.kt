/*
 * Holds paging values read by Gson; every field is nullable, so keys missing from the JSON stay
 * null.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

data class FenmeLioPaginationInternal(
    val page: Int?,
    val limit: Int?,
    @SerializedName("startPosition") val startPosition: Int?,
)
