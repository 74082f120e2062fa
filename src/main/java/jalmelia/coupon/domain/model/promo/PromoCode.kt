/*
 * Gson-mapped promo code tied to a store, with a nullable expiry.
 */
package jalmelia.coupon.domain.model.promo

import com.google.gson.annotations.SerializedName

data class PromoCode(val id: Long, @SerializedName("store_id") val storeId: Long, val title: String, val code: String, val expires: Long?)
