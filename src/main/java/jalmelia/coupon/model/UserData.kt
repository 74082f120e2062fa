/*
 * Groups a timestamp, nullable user and advertising ids, and latitude and longitude.
 */
package jalmelia.coupon.model

data class UserData(val timestamp: Long, val userId: String?, val advertisingId: String?, val latitude: Double, val longitude: Double)
