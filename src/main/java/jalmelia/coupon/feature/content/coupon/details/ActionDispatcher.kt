/*
 * Passes each UI action to the activity's actionHandler, with the activity itself as the second
 * argument.
 */
package jalmelia.coupon.feature.content.coupon.details

import action.UiAction

class ActionDispatcher(private val activity: CouponDetailsActivity) : (UiAction) -> Unit {

  override fun invoke(action: UiAction) {
    activity.actionHandler.handle(action, activity)
  }
}
