/*
 * Holds a name and URL pair describing one categorized feed.
 */
package jalmelia.coupon.feature.content.groupon.model

data class GrouponCategorizedFeed (
    val name: String,
    val url: String
)
