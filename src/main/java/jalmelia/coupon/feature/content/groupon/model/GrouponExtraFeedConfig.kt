/*
 * Extra Gson-mapped feed settings: categorized feeds and categories, each list possibly null.
 */
package jalmelia.coupon.feature.content.groupon.model

import com.google.gson.annotations.SerializedName

data class GrouponExtraFeedConfig (
    @field:SerializedName("categorized_feeds") val categorizedFeeds: List<GrouponCategorizedFeed>?,
    @field:SerializedName("categories") val categories: List<GrouponCategory>?
)
