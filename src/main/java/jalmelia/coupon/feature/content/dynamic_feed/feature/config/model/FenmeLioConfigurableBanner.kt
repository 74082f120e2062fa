/*
 * Holds one banner entry read from JSON by Gson, with the snake_case keys mapped to Kotlin
 * properties through SerializedName.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

import jalmelia.coupon.feature.content.common.model.PlatformAvailability
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.clickbehaviour.FenmeLioClickBehaviour
import jalmelia.coupon.model.Media

/**
 * Only type, displayWhen and availability are non-null, so code that reads a banner must handle
 * null for every other field.
 */
data class FenmeLioConfigurableBanner(
    val type: String,
    val dismissible: Boolean?, // optional
    @SerializedName("dismiss_text") val dismissText: String?,
    @SerializedName("display_when") val displayWhen: String,
    val availability: PlatformAvailability,
    val title: String?,
    val text: String?,
    @SerializedName("action_text") val actionText: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("embedded_media") val embeddedMedia: Media?,
    @SerializedName("click_behaviour") val clickBehaviour: FenmeLioClickBehaviour?
)
