/*
 * Holds an optional untyped payload, which is null when built without arguments.
 */
package jalmelia.coupon.model

data class ConnectionStateChangeEvent(val payload: Any?=null)
