/*
 * Immutable Gson-mapped record of a version code, name, what's-new text and visibility flag.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class UpdateHistory(
        val visible: Boolean,
        @SerializedName("versionCode") val versionCode: Int,
        @SerializedName("versionName") val versionName: String?,
        @SerializedName("whatsNewText") val whatsNewText: String?
)
