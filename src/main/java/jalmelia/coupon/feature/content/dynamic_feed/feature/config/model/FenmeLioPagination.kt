/*
 * Page number, start position and optional limit for an embedded feed.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.config.model

data class FenmeLioPagination(val page: Int, val startPosition: Int, val limit: Int?)
