package jalmelia.coupon.ui.evrorex

import android.app.Activity
import android.view.View

/**
 * Looks up a view of the activity when invoked, for use as a lazy initializer.
 */
class ViewFinder(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View {
        // Returns null if the id is not in the current content view.
        return activity.findViewById<View>(id)
    }

}
