/*
 * Resolves an activity view by id when invoked and hands it back as the requested View subtype T.
 */
package jalmelia.coupon.ui.web

import android.app.Activity
import android.view.View

/**
 * @see [ProgressSpinnerFinder]
 */
class WebViewFinder<T : View>(private val activity: Activity, private val id: Int) : () -> T {

    override fun invoke(): T {
        return activity.findViewById<T>(id)
    }

}
