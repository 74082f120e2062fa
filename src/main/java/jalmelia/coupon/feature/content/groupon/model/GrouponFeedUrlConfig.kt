/*
 * Pairs a feed URL with a city name; neither can be null.
 */
package jalmelia.coupon.feature.content.groupon.model

data class GrouponFeedUrlConfig(val url: String, val city: String)
