/*
 * Data holder carrying an optional payload of any type, null by default.
 */
package jalmelia.coupon.model

data class AllStoresSelectedEvent(val payload: Any? = null)
