/*
 * One parsed feed entry; image may be null, city defaults to null.
 */
package jalmelia.coupon.data.repository.content.free.model

data class CraigslistFeedItem(
    val title: String,
    val url: String,
    val image: String?,
    val addedTime: Long,
    val city: String? = null
)
