/*
 * Supplies the activity's CouponDetailsViewModel through a ViewModelProvider with the Android
 * factory, so repeated calls on one activity return the same instance.
 */
package jalmelia.coupon.feature.content.coupon.details

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory

class ViewModelSupplier(val activity: FragmentActivity) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // AndroidViewModelFactory.getInstance needs an Application, hence the cast.
        val application = activity.applicationContext as Application
        return ViewModelProvider(
            activity,
            AndroidViewModelFactory.getInstance(application)
        ).get(CouponDetailsViewModel::class.java)
    }
}
