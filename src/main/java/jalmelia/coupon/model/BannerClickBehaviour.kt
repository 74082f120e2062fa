/*
 * Gson-mapped banner click target; the JSON key internal_browser fills internalBrowser.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class BannerClickBehaviour(
    @SerializedName("internal_browser")
    val internalBrowser: Boolean,
    val link: String
)
