package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName
import jalmelia.coupon.feature.content.common.model.PlatformAvailability

/**
 * Dynamic feed tab configuration representation.
 */
internal data class FenmeLioTab(
	@SerializedName("tab_name")
	val name: String,

	@SerializedName("tab_profile")
	val profileName: String,

	@SerializedName("tab_type")
	val type: String,

	@SerializedName("content_url")
	val contentUrl: String?,

	val availability: PlatformAvailability
)
