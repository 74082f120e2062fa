/*
 * Pairs an unread coupon count with a last-visible hash code, both defaulting to zero.
 */
package jalmelia.coupon.model

data class UnreadCoupons(val unreadCount: Int = 0, val lastVisibleHashCode: Int = 0)
