/*
 * Reads a Parcelable extra by key from the activity's current intent and returns null when it is
 * absent.
 */
package jalmelia.coupon.feature.content.coupon.details

import android.app.Activity
import android.os.Parcelable

class ParcelableExtraProvider(
    val activity: Activity,
    val key: String
) : () -> Parcelable? {

    override fun invoke(): Parcelable? {
        return activity.intent.getParcelableExtra(key)
    }
}
