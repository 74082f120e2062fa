/*
 * Shows an email form whose title, subtitle, footer and button texts follow a sign-up or login
 * mode, and passes the typed text to a listener when submit is tapped. Mode changes go through
 * updateState, whose setter relabels the views only when the mode really differs. The submit
 * button is enabled only while the text matches the platform email pattern.
 */
package jalmelia.coupon.feature.login.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import app.databinding.InputFormBinding
import inflation.layoutInflater
import jalmelia.coupon.R

/** A form to input the email address in order to log in or sign up.*/
class LoginEmailFormView : LinearLayout {

    private val binding = InputFormBinding.inflate(layoutInflater, this)

    var onLoginClickListener: ((email: String) -> Unit)? = null
    /**
     * Starts as SIGN_UP, and assigning the current value again is ignored, so refreshLabels runs
     * only on a real change, for example SIGN_UP to LOGIN.
     */
    private var state = FormMode.SIGN_UP
        set(newState) {
            if (field != newState) {
                field = newState
                refreshLabels()
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding.submitButton.setOnClickListener(::notifyLoginClick)
        // Re-checks the button after every edit, so deleting part of a valid address disables it
        // again.
        binding.firstInput.doAfterTextChanged { updateSubmitEnabled() }
    }

    private fun notifyLoginClick(clickedView: View) {
        // Sends the raw text as typed, with no trimming, and does nothing while no listener is
        // set.
        onLoginClickListener?.invoke(binding.firstInput.text.toString())
    }

    fun updateState(newState: FormMode) {
        state = newState
    }

    /**
     * Public, so callers can also set the labels for the current mode directly, without a mode
     * change.
     */
    fun refreshLabels() {
        state.let { newState ->
            if (newState == FormMode.SIGN_UP) {
                binding.titleText.setText(R.string.login_signup_title)
                binding.subtitleText.setText(R.string.login_signup_subtitle)
                binding.footerText.setText(R.string.login_signup_footer)
                binding.submitButton.setText(R.string.login_signup_actionButton)
            } else {
                binding.titleText.setText(R.string.login_signin_title)
                binding.subtitleText.setText(R.string.login_signin_subtitle)
                binding.footerText.setText(R.string.login_signin_footer)
                binding.submitButton.setText(R.string.login_signin_actionButton)
            }
        }
    }

    fun updateSubmitEnabled() {
        binding.submitButton.isEnabled =
            Patterns.EMAIL_ADDRESS.matcher(binding.firstInput.text.toString()).matches()
    }

    enum class FormMode {SIGN_UP, LOGIN}
}
