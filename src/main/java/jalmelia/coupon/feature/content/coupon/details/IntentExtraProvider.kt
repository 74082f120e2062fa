/*
 * Reads a parcelable extra under the given key from the activity's intent each time it is invoked.
 */
package jalmelia.coupon.feature.content.coupon.details

import android.app.Activity
import android.os.Parcelable

class IntentExtraProvider(private val activity: Activity, private val key: String) : () -> Parcelable? {

  override fun invoke(): Parcelable? {
    // The intent is read at call time, and the result is null when no extra exists for this key.
    return activity.intent.getParcelableExtra<Parcelable>(key)
  }
}
