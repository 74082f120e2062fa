/*
 * Immutable value holding a store's numeric id and its optional name and url.
 */
package jalmelia.coupon.model

data class Store(
    val id: Long,
    val name: String?,
    val url: String?
)
