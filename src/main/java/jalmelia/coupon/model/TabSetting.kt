/*
 * Holds a named tab whose enabled flag and order can change in place.
 */
package jalmelia.coupon.model

data class TabSetting(
    var enabled: Boolean,
    var order: Int,
    val name: String
)
