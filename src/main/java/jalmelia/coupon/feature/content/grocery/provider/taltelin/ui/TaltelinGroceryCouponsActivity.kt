/*
 * Runs a grocery coupon screen that moves through login, a start prompt, clipping in progress and
 * a finished result, all driven by the viewState stream of TaltelinGroceryCouponsViewModel.
 * onCreate inflates the layout, wires the login and start buttons to the view model, attaches the
 * feed adapter and then observes viewState. Each emission goes through handleViewStateChange,
 * which draws the loading overlay and then the content panel. renderForm hides all three panels
 * before showing the one that matches the current ContentState, so at most one is visible. The
 * coupon list opens a full-screen image viewer when a coupon is tapped.
 */
package jalmelia.coupon.feature.content.grocery.provider.taltelin.ui

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.base.TracedAppCompatActivity
import databinding.ActivityGroceryCouponsBinding
import delegates.SectionAdapterDelegate
import grocery.GroceryCouponDelegate
import app.log.Logger
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon
import jalmelia.coupon.view.FullScreenImageViewerActivity
import tracing.ClassTrace
import ui.setGone
import ui.setVisible
import ui.show
import app.ui.inflation.LogTags
import util.compose

@ClassTrace(includeClassName = true, tag = "GroceryCoupons")
class TaltelinGroceryCouponsActivity : TracedAppCompatActivity() {

    lateinit var binding: ActivityGroceryCouponsBinding
    /**
     * Built on first access with the Android view-model factory and this activity as owner; it
     * needs applicationContext, so it is first read only from onCreate onward.
     */
    val viewModelLazy = lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application),
        )[TaltelinGroceryCouponsViewModel::class.java]
    }
    /**
     * Unsynchronized lazy; in this file it is first forced when couponAdapter is created.
     */
    private val viewStateAdapter by lazy(LazyThreadSafetyMode.NONE) { createViewStateAdapter() }
    /**
     * First read at the adapter assignment in onCreate, which also builds viewStateAdapter.
     */
    private val couponAdapter by lazy(LazyThreadSafetyMode.NONE) { createCouponAdapter() }

    fun getViewModel(): TaltelinGroceryCouponsViewModel = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and inflation, so the vector drawables used by the header
        // image and up indicator load from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        binding = ActivityGroceryCouponsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.headerImage.apply {
            setImageResource(R.drawable.ic_coupon_receipt_rounded_24px)
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px)
            setHomeActionContentDescription(0)
        }

        binding.loginButton.setOnClickListener {
            // Submits only when both fields are non-blank; otherwise the click does nothing and no
            // error is shown. The templates turn the editable text into plain strings.
            if (!binding.loginUsernameInput.text.isNullOrBlank() && !binding.loginPasswordInput.text.isNullOrBlank()) {
                getViewModel()
                    .submitLogin("${binding.loginUsernameInput.text}", "${binding.loginPasswordInput.text}")
            }
        }

        binding.startClippingButton.setOnClickListener {
            getViewModel().startClipping()
        }

        // Attached before observing, so the first state that carries a feed has an adapter to
        // fill.
        binding.weeklyAdRecyclerView.adapter = couponAdapter
        getViewModel()
            .viewState
            .observe(this, ::handleViewStateChange)
    }

    private fun createCouponAdapter(): FeedAdapter {
        return FeedAdapter(viewStateAdapter) { onItemClick(it) }
    }

    private fun onItemClick(item: Any) {
        // Only GroceryCoupon items react; any other item type, such as section rows, is ignored.
        // The viewer receives the coupon image plus a fixed link and label.
        when (item) {
            is GroceryCoupon -> startActivity(
                FullScreenImageViewerActivity.newIntent(
                    this,
                    item.image,
                    "https://www.cvs.com/weeklyad/pageview",
                    "CVS",
                    null,
                    false,
                )
            )
        }
    }

    private fun handleViewStateChange(viewState: TaltelinGroceryCouponsViewModel.ViewState) {
        Logger.recordBreadcrumb(LogTags.tagOf(this), "Handling view state change: $viewState")
        // Both parts are redrawn on every emission, so each state fully replaces what the previous
        // one showed.
        renderLoadingState(viewState.loadingState)
        renderForm(viewState.showForm)
    }

    private fun renderForm(form: TaltelinGroceryCouponsViewModel.ContentState?) {
        // Hiding all panels first stops a stale panel staying visible when, for example, Login
        // gives way to StartClipping; a null form leaves everything hidden.
        compose(
            binding.loginFormView,
            binding.startClippingView,
            binding.weeklyAdClippingView,
        ) { setGone() }

        return when (form) {
            null -> Unit
            is TaltelinGroceryCouponsViewModel.ContentState.Login -> renderLoginForm(form)
            is TaltelinGroceryCouponsViewModel.ContentState.StartClipping -> renderStartClipping(form)
            is TaltelinGroceryCouponsViewModel.ContentState.ClippingAds -> showClippingResult(form)
            is TaltelinGroceryCouponsViewModel.ContentState.ClippingAdsCompleted -> showWeeklyAdForm(form)
        }
    }

    private fun renderStartClipping(form: TaltelinGroceryCouponsViewModel.ContentState.StartClipping) {
        binding.startClippingView.show()
        // The available count fills the format, for example 12 coupons available to clip.
        binding.startClippingText.text =
            getString(R.string.grocery_coupons_screen_start_clipping_available_coupons_format, form.availableCount)
        binding.startClippingView.show()
    }

    private fun renderLoginForm(loginForm: TaltelinGroceryCouponsViewModel.ContentState.Login) {
        binding.loginFormView.show()
        // The error text is set each time the form shows with an error and hidden otherwise, so a
        // later successful state clears it.
        if (loginForm.hasLoginError) {
            binding.loginViewError.setText(R.string.grocery_coupons_screen_login_error)
            binding.loginViewError.show()
        } else {
            binding.loginViewError.setGone()
        }
    }

    private fun showClippingResult(form: TaltelinGroceryCouponsViewModel.ContentState.ClippingAds) {
        binding.weeklyAdClippingView.show()
        binding.weeklyAdClippingProgressAnimation.show()
        // For example, currentAdIndex 3 and totalAdsCount 10 fill the two placeholders of the
        // progress text.
        binding.weeklyAdClippingText.text = getString(
            R.string.grocery_coupons_screen_clipping_ads_result_format,
            form.currentAdIndex,
            form.totalAdsCount,
        )

        couponAdapter
            .submitList(form.feed) { binding.weeklyAdRecyclerView.scrollToPosition(0) }
    }

    private fun showWeeklyAdForm(form: TaltelinGroceryCouponsViewModel.ContentState.ClippingAdsCompleted) {
        binding.weeklyAdClippingView.show()
        // abortedByUser picks the plain result text; a completed run picks the all-ads-clipped
        // text.
        binding.weeklyAdClippingText.setText(
            if (form.abortedByUser)
                R.string.grocery_coupons_screen_clipping_ads_result
            else
                R.string.grocery_coupons_screen_clipping_ads_result_all_ads_clipped
        )

        // Stopped here because this state marks clipping as finished.
        binding.weeklyAdClippingProgressAnimation.setGone()
        couponAdapter
            .submitList(form.feed) { binding.weeklyAdRecyclerView.scrollToPosition(0) }
    }

    private fun renderLoadingState(loadingState: TaltelinGroceryCouponsViewModel.LoadingState?) {
        loadingState?.also { loadingState ->
            binding.loadingAnimation.setAnimation(loadingState.loadingAnimationRes)
            // The scale is optional; when null, the scale set by an earlier state remains in
            // place.
            loadingState.loadingAnimationScale?.also { scale ->
                binding.loadingAnimation.scaleX = scale.toFloat()
                binding.loadingAnimation.scaleY = scale.toFloat()
            }
            binding.loadingText.setText(loadingState.loadingTextRes)
            binding.loadingAnimation.playAnimation()
            binding.loadingImage.setImageResource(loadingState.imageRes)
            binding.loadingView.setBackgroundColor(ContextCompat.getColor(this, loadingState.backgroundRes))
        }

        // A null loading state skips all setup above and just hides the overlay.
        binding.loadingView.setVisible(loadingState != null)
    }

    private fun createViewStateAdapter(): ControllerAdapter {
        // Each create call supplies one entry of the map of delegates, one for coupon rows and one
        // for section rows.
        return ControllerAdapter(
            hashMapOf(
                GroceryCouponDelegate.create(this),
                SectionAdapterDelegate.create(R.layout.activity_grocery_coupons_view_state),
            )
        )
    }
}
