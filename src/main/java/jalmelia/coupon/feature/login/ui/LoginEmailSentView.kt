/*
 * Shows a three-label confirmation that an email was sent. The first label acts as the action and
 * calls onActionButtonClick. showEmail puts the address into a formatted string resource and
 * renders it as HTML in the second label.
 */
package jalmelia.coupon.feature.login.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import app.databinding.TripleLabelBinding
import inflation.layoutInflater
import jalmelia.coupon.R

class LoginEmailSentView : LinearLayout {
    private val binding = TripleLabelBinding.inflate(layoutInflater, this)

    var onActionButtonClick: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding.firstLabel.setOnClickListener(::notifyActionClick)
    }

    private fun notifyActionClick(clickedView: View) {
        onActionButtonClick?.invoke()
    }

    fun showEmail(email: String) {
        // The email is substituted into the resource text before HTML parsing, so any markup in
        // the string resource is rendered around it.
        binding.secondLabel.text = HtmlCompat.fromHtml(
            context.getString(R.string.login_emailSentFullBody, email),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
