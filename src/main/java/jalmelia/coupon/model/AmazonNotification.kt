/*
 * Notification fields; isHourly is true only when type equals "hourly" exactly, case-sensitive.
 */
package jalmelia.coupon.model

data class AmazonNotification(
    val title: String,
    val message: String,
    val type: String,
    val sound: Boolean,
    val store: String?,
    val image: String?
) {

    val isHourly: Boolean
        get() = type == "hourly"
}
