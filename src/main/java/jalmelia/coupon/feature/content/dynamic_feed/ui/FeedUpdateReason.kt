/*
 * Defines four labels that say why a feed update happened.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

enum class FeedUpdateReason { AD_LOADED, STATE_CHANGED, SUBSCRIPTION_STATUS_CHANGED, CONTENT_CHANGED }
