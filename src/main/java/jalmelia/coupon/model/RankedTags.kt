/*
 * Holds the results collection of RankedTag entries, which may be null.
 */
package jalmelia.coupon.model

data class RankedTags(
    val results: Collection<RankedTag>?
)
