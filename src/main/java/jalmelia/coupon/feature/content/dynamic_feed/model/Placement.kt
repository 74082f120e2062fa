/*
 * Defines the Placement enum, whose only constant is LEFT.
 */
package jalmelia.coupon.feature.content.dynamic_feed.model

enum class Placement {
    LEFT;
}
