package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.clickbehaviour

import com.google.gson.annotations.SerializedName

/**
 * Dynamic feed click behaviour representation.
 */
data class FenmeLioClickBehaviour(
	val type: String,

	val url: String?,

	@SerializedName("internal_browser")
	val internalBrowser: Boolean?,

	@SerializedName("tab_name")
	val tabName: String?
)
