/*
 * Value holder pairing an optional tag string with integer rank and relevance.
 */
package jalmelia.coupon.model

data class RankedTag(
    val rank: Int,
    val relevance: Int,
    val tag: String?
)
