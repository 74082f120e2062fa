package jalmelia.coupon.ui.web

import android.app.Activity
import android.view.View

/**
 * Looks up a view of the activity when invoked, for use as a lazy initializer.
 */
class ProgressSpinnerFinder(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View {
        // Call only after the layout is set; earlier lookups return null.
        return activity.findViewById<View>(id)
    }

}
