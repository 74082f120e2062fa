/*
 * Records whether something is available on Android and on iOS.
 */
package jalmelia.coupon.feature.content.common.model

data class PlatformAvailability(
    val android: Boolean,
    val ios: Boolean
)
