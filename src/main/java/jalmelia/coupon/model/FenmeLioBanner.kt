/*
 * Gson model of a banner read from JSON; @SerializedName maps snake_case keys onto the fields.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

/**
 * The ALL default applies only to Kotlin construction, because Gson skips constructors here, so a
 * missing show_for key leaves displayTo null.
 */
data class FenmeLioBanner(
    val id: String,
    val enabled: Boolean,
    val dismissible: Boolean,
    @SerializedName("image_url") val imageUrl: String?,
    val title: String?,
    val text: String,
    @SerializedName("show_for") val displayTo: DisplayTo? = DisplayTo.ALL,
    @SerializedName("on_click") val clickAction: BannerClickBehaviour?,
    @SerializedName("media") val media: Media?
)
