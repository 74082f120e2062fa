/*
 * Gson model of the daily and hourly email choices and the favorite store ids; @JvmOverloads adds
 * a constructor without the optional store list.
 */
package jalmelia.coupon.feature.user.settings

import com.google.gson.annotations.SerializedName

data class UserSettings @JvmOverloads constructor(
    @SerializedName("coupon_emails_daily") val userCouponDailyEmails: Boolean,
    @SerializedName("coupon_emails_hourly") val userCouponHourlyEmails: Boolean,
    @SerializedName("favorite_stores") val favoriteStoreIds: List<Long>? = null
)
