/*
 * Finds the activity's view by id each time it is invoked, for use as a lazy initializer.
 */
package jalmelia.coupon.ui.evrorex

import android.app.Activity
import android.view.View

/**
 * Same as [ViewFinder].
 */
class ViewFinderAlt(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View {
        return activity.findViewById<View>(id)
    }

}
