/*
 * Wraps the list of profiles that Gson reads from the JSON key feed_profiles.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

import com.google.gson.annotations.SerializedName

internal data class FenmeLioProfilesConfigInternal(
    @SerializedName("feed_profiles") val profiles: List<FenmeLioProfileConfigInternal>
)
