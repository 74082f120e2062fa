/*
 * Hosts the login and sign-up screen. User actions, incoming intents and activity results go to
 * LoginViewModel, and the screen redraws from what that view model publishes. Each ViewState
 * passes through renderViewState, which sets the navigation button, then the visible form and its
 * texts, then the loading and error views. A FinishAction passes through handleTerminationSignal,
 * which sets the activity result and finishes. The binding is assigned before the observers are
 * registered because every render reads from it.
 */
package jalmelia.coupon.feature.login.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.ui.base.TracedAppCompatActivity
import app.databinding.LoginActivityBinding
import app.di.AppComponent
import featureflag.getStringResValue
import featureflag.isEnabled
import app.log.Logger
import app.ui.inflation.LogTags
import jalmelia.coupon.R
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm.EmailSent
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm.LoginForm
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm.LoginWithEmail
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm.SignUpForm
import jalmelia.coupon.feature.login.ui.LoginViewModel.DisplayedForm.SignUpWithEmail
import jalmelia.coupon.feature.login.ui.LoginViewModel.NavigationAction
import jalmelia.coupon.feature.login.ui.LoginViewModel.NavigationAction.CLOSE
import jalmelia.coupon.feature.login.ui.LoginViewModel.NavigationAction.NONE
import jalmelia.coupon.feature.login.ui.LoginViewModel.FinishAction
import jalmelia.coupon.feature.login.ui.LoginViewModel.FinishAction.TERMINATE_WITH_SUCCESS
import jalmelia.coupon.feature.login.ui.LoginViewModel.ViewState
import jalmelia.coupon.feature.login.ui.LoginEmailFormView.FormMode.LOGIN
import jalmelia.coupon.feature.login.ui.LoginEmailFormView.FormMode.SIGN_UP
import jalmelia.coupon.feature.user.settings.UserSettingsHelper
import ui.setGone
import ui.setVisible
import ui.show
import app.data.CouponUtils

class LoginActivity : TracedAppCompatActivity(R.layout.login_activity) {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoginActivityBinding

    /**
     * Resolved through a ViewModelProvider owned by this activity, so the same instance survives
     * configuration changes. The application context is cast because AndroidViewModelFactory needs
     * an Application.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application))[LoginViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on unchanged; the view model decides which request codes matter.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and inflation so that vector drawables referenced from
        // resources in the inflated layout can load.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        binding = LoginActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppComponent.get(this).inject(this)

        bindViews()

        viewModel.viewStateLiveData.observe(this) { renderViewState(it) }
        viewModel.navigationLiveData.observe(this) { handleTerminationSignal(it) }

        // Because onCreate runs again on recreation, the launching intent also reaches the view
        // model again after a configuration change.
        intent?.let(viewModel::handleIntent)
    }

    /**
     * Runs when an existing instance receives a new intent, for example one carrying a link that
     * isAuthLink matches.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug(LogTags.tagOf(this), "onNewIntent: $intent")
        viewModel.handleIntent(intent)
    }

    /**
     * Three buttons close the screen, while socialLoginButton calls goBack instead. The email-sent
     * action and the privacy text bypass the view model and call CouponUtils directly.
     */
    private fun bindViews() = with(binding) {
        privacyPolicyText.text = Html.fromHtml(getString(R.string.signup_privacy_policy_message))

        backButton.setOnClickListener { viewModel.closeScreen() }
        loginScreenNavigationButton.setOnClickListener { viewModel.closeScreen() }
        loginScreenContinueAsGuestButton.setOnClickListener { viewModel.closeScreen() }
        toggleButton.setOnClickListener { viewModel.toggleIntention() }
        socialLoginButton.setOnClickListener { viewModel.goBack() }
        loginScreenEmailLoginForm.onLoginClickListener = { viewModel.loginWithEmail(it, this@LoginActivity) }
        loginScreenEmailSentForm.onActionButtonClick = { onOpenEmailAppClick() }
        privacyPolicyText.setOnClickListener { openPrivacyPolicy() }

        // Visibility and label come from feature flags and are read once at bind time. The checked
        // state is read only when the screen finishes.
        loginScreenEnableEmailNotificationsCheckbox.setVisible(isEnabled(UserSettingsHelper.LoginScreenEmailNotificationsEnabled, this@LoginActivity))
        loginScreenEnableEmailNotificationsCheckbox.setText(getStringResValue(UserSettingsHelper.LoginScreenEmailNotificationsEnableText, this@LoginActivity))
    }

    /**
     * While loading, all four panels are hidden and the method returns before any text changes, so
     * titles keep the last non-loading form's values. For example, LoginWithEmail shows only the
     * email form, hides the guest button, applies the login texts and puts the form in LOGIN mode.
     */
    private fun applyFormState(isLoading: Boolean, form: DisplayedForm) {
        if (isLoading) {
            binding.loginScreenControlsForm.setGone()
            binding.loginScreenEmailLoginForm.setGone()
            binding.loginScreenEmailSentForm.setGone()
            binding.loginScreenErrorView.setGone()
            return
        }

        when (form) {
            SignUpForm.INSTANCE, LoginForm.INSTANCE -> {
                binding.loginScreenControlsForm.show()
                binding.loginScreenEmailLoginForm.setGone()
                binding.loginScreenEmailSentForm.setGone()
                binding.loginScreenContinueAsGuestButton.show()
            }
            is SignUpWithEmail, is LoginWithEmail -> {
                binding.loginScreenEmailLoginForm.show()
                binding.loginScreenControlsForm.setGone()
                binding.loginScreenEmailSentForm.setGone()
                binding.loginScreenContinueAsGuestButton.setGone()
            }
            is EmailSent -> {
                binding.loginScreenEmailLoginForm.setGone()
                binding.loginScreenControlsForm.setGone()
                binding.loginScreenContinueAsGuestButton.setGone()
                binding.loginScreenEmailSentForm.showEmail(form.email)
                binding.loginScreenEmailSentForm.show()
                // Uses the email form as the anchor so the keyboard opened for typing the address
                // closes once the sent confirmation appears.
                CouponUtils.hideKeyboard(binding.loginScreenEmailLoginForm)
            }
        }
        // Chooses texts separately from visibility. EmailSent changes no text, so the sign-up or
        // login wording from the previous form stays.
        when (form) {
            SignUpForm.INSTANCE, is SignUpWithEmail -> {
                binding.titleText.setText(R.string.signup_title)
                binding.socialLoginButton.setText(R.string.signup_cta_email)
                binding.loginScreenFacebookButton.setText(R.string.signup_cta_facebook)
                binding.switchFormButton.setText(R.string.signup_do_you_have_account)
                binding.toggleButton.setText(R.string.signup_log_in_cta)
                binding.loginScreenEmailLoginForm.updateState(SIGN_UP)
            }
            LoginForm.INSTANCE, is LoginWithEmail -> {
                binding.titleText.setText(R.string.signup_log_in)
                binding.socialLoginButton.setText(R.string.btn_cancel)
                binding.loginScreenFacebookButton.setText(R.string.signup_log_in_facebook)
                binding.switchFormButton.setText(R.string.signup_dont_have_an_account)
                binding.toggleButton.setText(R.string.sign_up)
                binding.loginScreenEmailLoginForm.updateState(LOGIN)
            }
            is EmailSent -> Unit
        }

        // Hidden in every non-loading state, whichever form is shown, overriding nothing else
        // above.
        binding.loginScreenFacebookButton.setGone()
        binding.loginScreenMoreLoginOptionsLabel.setGone()
    }

    private fun applyNavigationState(navigation: NavigationAction) {
        // NONE hides the button, CLOSE shows the close icon, and any other value shows the menu
        // icon.
        binding.loginScreenNavigationButton.setVisible(navigation != NONE)
        binding.loginScreenNavigationButton.setIconResource(
            if (navigation == CLOSE) R.drawable.ic_close else R.drawable.ic_menu,
        )
    }

    private fun onOpenEmailAppClick() {
        CouponUtils.openEmailApp(this)
    }

    private fun openPrivacyPolicy() {
        CouponUtils.openUrl(this, "https://deals.example/privacypolicy.php")
    }

    /**
     * The error view's visibility is set last, after applyFormState may have hidden it, so it
     * shows whenever errorMsg is non-null, even while loading.
     */
    private fun renderViewState(state: ViewState) {
        applyNavigationState(state.navigation)
        applyFormState(state.isLoading, state.displayedForm)

        binding.loginScreenLoadingIndicator.setVisible(state.isLoading)

        state.errorMsg?.applyTo(binding.loginScreenErrorView)
        binding.loginScreenErrorView.setVisible(state.errorMsg != null)
    }

    private fun handleTerminationSignal(status: FinishAction) {
        // Any FinishAction other than TERMINATE_WITH_SUCCESS yields RESULT_CANCELED. The
        // notifications opt-in is recorded only on success with the box checked.
        if (status == TERMINATE_WITH_SUCCESS) {
            setResult(RESULT_OK)
            if (binding.loginScreenEnableEmailNotificationsCheckbox.isChecked) {
                UserSettingsHelper.onCompletedLoginWithEmailNotificationsChecked(this)
            }
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {

        /**
         * Carries no extras; the screen's state comes from the view model and any later intents.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        /**
         * A plain, case-sensitive prefix check with no URI parsing, so any query string after the
         * prefix matches.
         */
        fun isAuthLink(uri: String): Boolean {
            return uri.startsWith("https://deals-links.example/auth/action?")
        }
    }

}
