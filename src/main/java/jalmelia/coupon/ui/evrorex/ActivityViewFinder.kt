/*
 * Deferred view lookup: each call searches the activity for id, returning null when absent.
 */
package jalmelia.coupon.ui.evrorex

import android.app.Activity
import android.view.View

class ActivityViewFinder(
    private val activity: Activity, 
    private val id: Int
) : () -> View? {
    override fun invoke(): View? = activity.findViewById<View?>(id)
}
