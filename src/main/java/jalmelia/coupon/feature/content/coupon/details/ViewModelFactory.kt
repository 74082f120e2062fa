/*
 * Gets the CouponDetailsViewModel scoped to the given activity and creates it through the
 * application-level AndroidViewModelFactory when needed.
 */
package jalmelia.coupon.feature.content.coupon.details

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val owner: FragmentActivity) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // AndroidViewModelFactory needs the Application, so the application context is cast to it.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(owner.applicationContext as Application)
        // ViewModelProvider keeps one instance per owner, so repeated calls return the same view
        // model across configuration changes.
        return ViewModelProvider(owner, factory).get(CouponDetailsViewModel::class.java)
    }
}
