/*
 * Finds the activity's view by id each time it is invoked and returns it as the caller's view type
 * T.
 */
package jalmelia.coupon.ui.web

import android.app.Activity
import android.view.View

/**
 * @see [ProgressSpinnerFinder]
 */
class AdViewFinder<T : View>(private val activity: Activity, private val id: Int) : () -> T {

    override fun invoke(): T {
        return activity.findViewById<T>(id)
    }

}
