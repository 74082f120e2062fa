/*
 * Presents a clickable card with small rounded corners, small elevation and a fixed background
 * color, all set up in the constructor. setLoginClickListener sends taps on both the message text
 * and the action button of the inflated card layout to one callback.
 */
package jalmelia.coupon.feature.login.ui.entrypoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import app.databinding.LottieCardBinding
import inflation.layoutInflater
import jalmelia.coupon.R

class LoginEntryPointFormView : MaterialCardView {

    private val binding = LottieCardBinding.inflate(layoutInflater, this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val minRadius = resources.getDimension(R.dimen.corner_radius_small)
        val cardElevation = resources.getDimension(R.dimen.cardElevation_small)
        // Copies the existing shape appearance into a builder, so only the corners change while
        // its other properties are kept.
        val appearanceModel = shapeAppearanceModel.toBuilder()
        appearanceModel.setAllCorners(CornerFamily.ROUNDED, minRadius)
        shapeAppearanceModel = appearanceModel.build()
        // Max elevation equals the elevation, and with compat padding on, the card reserves room
        // for that shadow.
        maxCardElevation = cardElevation
        this.cardElevation = cardElevation
        useCompatPadding = true
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.OnPrimaryContainer))
    }

    /**
     * Both helpers ignore the clicked view and just run the action, so a tap on either view gives
     * the same result.
     */
    private fun invokeFirstAction(action: () -> Unit, view: View) {
        action.invoke()
    }

    private fun invokeSecondAction(action: () -> Unit, view: View) {
        action.invoke()
    }

    fun setLoginClickListener(listener: () -> Unit) {
        binding.messageText.setOnClickListener { invokeFirstAction(listener, it) }
        binding.actionButton.setOnClickListener { invokeSecondAction(listener, it) }
    }
}
