/*
 * Looks up FenmeLioViewModel from the host activity's ViewModelProvider on every call, using the
 * application's AndroidViewModelFactory.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.feed3.FenmeLioViewModel

internal class ViewModelSupplier(private val fragment: Fragment) :
    () -> FenmeLioViewModel {
  override fun invoke(): FenmeLioViewModel {
    // Activity scope lets the fragments of that activity share one instance, and requireActivity
    // and requireContext throw if the fragment is not attached.
    return ViewModelProvider(
        fragment.requireActivity(),
        ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireContext().applicationContext as Application)
    ).get(FenmeLioViewModel::class.java)
  }
}
