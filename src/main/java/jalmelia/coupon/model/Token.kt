/*
 * Holds a single token string that may be null.
 */
package jalmelia.coupon.model

data class Token(
        val token: String?
)
