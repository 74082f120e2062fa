/*
 * Holds the header name-to-value map parsed from the remote free-stuff JSON.
 */
package jalmelia.coupon.feature.alvovel.facebook.model

data class FacebookAlvoVelConfig(
    val headers: Map<String, String>
)
