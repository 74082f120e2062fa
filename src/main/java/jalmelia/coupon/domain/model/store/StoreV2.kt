/*
 * Store record for Gson, mapping snake_case keys to camelCase fields.
 */
package jalmelia.coupon.domain.model.store

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may omit autoPromo (false) and promoLogo (null).
 */
data class StoreV2(
    val id: Long,
    val name: String,
    val query: String,
    val url: String,
    @SerializedName("affiliate_url") val affiliateUrl: String,
    @SerializedName("auto_promo") val autoPromo: Boolean = false,
    @SerializedName("promo_logo") val promoLogo: String? = null
)
