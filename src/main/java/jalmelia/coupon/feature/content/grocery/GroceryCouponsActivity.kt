/*
 * Drives a screen for clipping grocery coupons. The activity passes login and start-clipping
 * clicks to GroceryViewModel and redraws itself from each ViewState the view model publishes. Each
 * state holds an optional loading overlay and optional content. handleViewStateChange shows or
 * hides the overlay, then renderState hides all three panels and shows only the one that matches
 * the content type. While clipping runs and after it ends, the content's feed goes into a
 * FeedAdapter, and clicking a coupon there opens its image full screen.
 */
package jalmelia.coupon.feature.content.grocery

import android.app.Application
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.ViewDelegate
import app.ui.adapter.FeedAdapter
import annotations.LogTag
import app.ui.base.TracedAppCompatActivity
import databinding.GroceryCouponsBinding
import delegate.ItemDelegate
import app.ui.inflation.LogTags
import inflation.compose
import kotlin.LazyThreadSafetyMode.NONE
import app.log.Logger
import delegates.SectionAdapterDelegate
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon
import jalmelia.coupon.view.FullScreenImageViewerActivity
import ui.setGone
import ui.setVisible
import ui.show

@LogTag(includeClassName = true, tag = "GroceryCoupons")
class GroceryCouponsActivity : TracedAppCompatActivity() {
    lateinit var binding: GroceryCouponsBinding
    /**
     * Created on first access from a ViewModelProvider scoped to this activity, so a configuration
     * change hands back the same GroceryViewModel.
     */
    val viewModel: GroceryViewModel by lazy {
        val viewModelFactory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application)
        ViewModelProvider(this, viewModelFactory).get(GroceryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the vector flag is already active when the layout and
        // toolbar drawables are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)

        binding = GroceryCouponsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayOptions(4)
        supportActionBar?.setLogo(R.drawable.ic_close)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        binding.loginViewButton.setOnClickListener {
            // A blank or empty username or password makes the click do nothing, and no error is
            // shown for it.
            if (!binding.loginViewUsername.text.isNullOrBlank() && !binding.loginViewPassword.text.isNullOrBlank()) {
                viewModel.submitLogin(
                    binding.loginViewUsername.text.toString(),
                    binding.loginViewPassword.text.toString(),
                )
            }
        }
        binding.startClippingButton.setOnClickListener { viewModel.startClipping() }

        // Reading adapter here builds sections and the FeedAdapter for the first time. Both use
        // lazy NONE, which has no locking, so they must only be read on the main thread.
        binding.weeklyAdClippingList.adapter = adapter

        // With this activity as lifecycle owner, states arrive only while it is started, and the
        // latest state is delivered again after recreation. Each delivery redraws the screen from
        // scratch.
        viewModel.viewState.observe(this, ::handleViewStateChange)
    }

    /**
     * Maps model classes to the view delegates that draw them. The hashMapOf result is cast to the
     * Map type that ControllerAdapter takes.
     */
    private val sections: ControllerAdapter by lazy(NONE) {
        ControllerAdapter(
            hashMapOf(
                ItemDelegate.create(this),
                SectionAdapterDelegate.Companion().create(R.layout.ui_coupon_grocery_item),
            ) as Map<Class<out Any>, ViewDelegate<*, *>>,
        )
    }

    private val adapter: FeedAdapter by lazy(NONE) {
        FeedAdapter(
            sections,
            null,
            ::onItemClick,
        )
    }

    /**
     * Clicks on any model other than GroceryCoupon are ignored. A coupon opens its image in the
     * full-screen viewer with fixed page and title arguments.
     */
    private fun onItemClick(model: Any) {
        if (model is GroceryCoupon) {
            val intent = FullScreenImageViewerActivity.newIntent(
                this,
                model.image,
                "https://www.cvs.com/weeklyad/pageview",
                "CVS",
                null,
                false,
            )
            startActivity(intent)
        }
    }

    private fun handleViewStateChange(viewState: GroceryViewModel.ViewState) {
        Logger.recordBreadcrumb(LogTags.tagOf(this), "Handling view state change: $viewState")

        // The overlay is updated before and apart from the content, so one state can show the
        // overlay on top of whichever panel renderState picks.
        showLoading(viewState.loadingState)

        val viewContent = viewState.showForm
        renderState(viewContent)
    }

    /**
     * A null state only hides the overlay. A non-null state sets the animation, text, image and
     * background first and then makes the overlay visible. The scale is optional, so a state
     * without one keeps the scale set by an earlier state.
     */
    fun showLoading(loadingState: GroceryViewModel.LoadingState?) {
        if (loadingState != null) {
            binding.loadingAnimation.setAnimation(loadingState.loadingAnimationRes)
            loadingState.loadingAnimationScale?.let {
                val scale = it.toFloat()
                binding.loadingAnimation.setScaleX(scale)
                binding.loadingAnimation.setScaleY(scale)
            }
            binding.loadingText.setText(loadingState.loadingTextRes)
            binding.loadingAnimation.playAnimation()

            binding.loadingImage.setImageResource(loadingState.imageRes)
            binding.loadingView.setBackgroundColor(ContextCompat.getColor(this, loadingState.backgroundRes))
        }
        binding.loadingView.setVisible(loadingState != null)
    }

    fun renderState(viewContent: GroceryViewModel.ViewContent?) {
        // Hiding every panel first leaves exactly one visible after a matched render, and none
        // when the content is null or unmatched.
        arrayOf(
            binding.loginFormView,
            binding.startClippingView,
            binding.weeklyAdClippingView,
        ).compose {
            setGone()
        }

        // Used as an expression so that every form must be handled.
        when (viewContent) {
            is GroceryViewModel.ViewContent.Login -> viewContent.showLoginForm()
            is GroceryViewModel.ViewContent.StartClipping -> viewContent.showStartClipping()
            is GroceryViewModel.ViewContent.ClippingAds -> viewContent.showPageCount()
            is GroceryViewModel.ViewContent.ClippingAdsCompleted -> viewContent.showWeeklyAd()
            else -> Unit
        }.let { }
    }

    fun GroceryViewModel.ViewContent.Login.showLoginForm() {
        binding.loginFormView.show()
        // With no error, the error line is hidden explicitly so a message from an earlier failed
        // login does not stay on screen.
        if (this.hasLoginError) {
            binding.loginViewError.setText(R.string.coupon_grocery_form_error_login_failed)
            binding.loginViewError.show()
        } else {
            binding.loginViewError.setGone()
        }
    }

    fun GroceryViewModel.ViewContent.StartClipping.showStartClipping() {
        binding.startClippingView.show()
        binding.startClippingSubtitle.text = getString(
            R.string.coupon_grocery_start_clipping_form_subtitle,
            this.availableCount,
        )
        binding.startClippingView.show()
    }

    fun GroceryViewModel.ViewContent.ClippingAds.showPageCount() {
        binding.weeklyAdClippingView.show()
        binding.weeklyAdClippingProgressAnimation.show()
        // currentAdIndex and totalAdsCount fill the two format slots in that order; for example 3
        // and 10 give the progress text for page 3 of 10.
        binding.weeklyAdClippingTitle.text = getString(
            R.string.coupon_grocery_progress_page, currentAdIndex, totalAdsCount
        )

        // The scroll to the top runs in submitList's commit callback, after the new feed is
        // applied, so it moves through the updated list.
        adapter.submitList(feed) {
            binding.weeklyAdClippingList.smoothScrollToPosition(0)
        }
    }

    fun GroceryViewModel.ViewContent.ClippingAdsCompleted.showWeeklyAd() {
        binding.weeklyAdClippingView.show()
        binding.weeklyAdClippingTitle.setText(
            if (abortedByUser) {
                R.string.coupon_grocery_progress_page_aborted
            } else {
                R.string.coupon_grocery_progress_page_ended
            }
        )
        // renderState hides only the enclosing panel, so the progress animation shown during
        // clipping has to be hidden here.
        binding.weeklyAdClippingProgressAnimation.setGone()

        adapter.submitList(feed) {
            binding.weeklyAdClippingList.smoothScrollToPosition(0)
        }
    }
}
