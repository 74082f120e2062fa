/*
 * Shows one store's header, followed by a paged list of promo codes, coupons and products.
 * onCreate inflates the layout, injects dependencies and attaches a FeedAdapter to the list. It
 * then asks the view model to load the store whose id came in the intent, and renders each view
 * state it emits. Scrolling toward the end asks the view model for more products. Taps are sent by
 * item type to the injected click handler. A full-screen ad may be preloaded at startup and shown
 * when the user presses back.
 */
package jalmelia.coupon.feature.content.storedetails

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.ViewDelegate
import app.ui.adapter.FeedAdapter
import admob.AdMobConfig
import app.ads.screen.AdScreen
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.base.TracedAppCompatActivity
import app.click.ContentClickHandler
import app.feed.coupon.FenmeLioCouponAdapter
import app.feed.coupon.ProductRowViewHolder
import app.databinding.ShimmerHeaderBinding
import delegates.ProductAdapterDelegate
import delegates.SectionAdapterDelegate
import app.di.AppComponent
import image.ImageLoader as ImageLoaderV2
import app.interstitial.InterstitialThrottle
import javax.inject.Inject
import promo.PromoCodeBinder
import app.log.EndlessScrollListener
import app.storedetails.StoreDetails
import app.storedetails.StoreDetailsViewModel
import app.storedetails.StoreDetailsViewState
import app.ui.inflation.StringExtensions
import app.ui.text.TextItemBinder
import jalmelia.coupon.R
import jalmelia.coupon.domain.model.promo.PromoCode
import jalmelia.coupon.domain.model.store.StoreV2
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.model.Product
import ui.setVisible

class StoreDetailsActivity : TracedAppCompatActivity() {

    @Inject
    lateinit var couponClickHandler: ContentClickHandler
    @Inject
    lateinit var imageLoaderV2: ImageLoaderV2

    private var store: StoreV2? = null

    private lateinit var binding: ShimmerHeaderBinding

    private var sessionStarted: Boolean = false

    /**
     * A missing extra yields 0L, which is passed to loadStore unchanged.
     */
    private val storeId: Long by lazy { intent.getLongExtra("store_id", 0L) }
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application)
        )[StoreDetailsViewModel::class.java]
    }
    /**
     * Created only on first access. When sessionStarted is false, onBackPressed short-circuits
     * before touching it, so the ad exists only after startLoadingIfAllowed chose to preload it.
     */
    private val analyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
        AdMobConfig.createFullScreenAd(
            activity = this,
            adScreen = AdScreen.STORE_DETAILS
        )
    }
    private val scrollListener by lazy {
        object : EndlessScrollListener() {
            /**
             * The page number is ignored, so the view model alone decides which products come
             * next.
             */
            override fun onLoadMore(page: Int) {
                viewModel.loadProducts()
            }
        }
    }
    /**
     * The delegate map gives each item class the delegate that binds it. The header adapter is
     * then wrapped by the FeedAdapter below.
     */
    private val headerAdapter by lazy { ControllerAdapter(createDelegates() as Map<Class<out Any>, ViewDelegate<*, *>>) }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        FeedAdapter(
            headerAdapter,
            null,
            this::handleItemClick
        )
    }

    /**
     * mapOf builds the map from pairs. If two delegates report the same class key, the later pair
     * replaces the earlier one.
     */
    private fun createDelegates() =
        mapOf(
            SectionAdapterDelegate.Companion().create(null),
            TextItemBinder.Companion.createDefault(TextItemBinder.Companion(), 0, 1, null),
            PromoCodeBinder.createBinding(),
            FenmeLioCouponAdapter.create(injector = this, compactLayout = true),
            ProductAdapterDelegate.Companion().create(this)
        )
    /**
     * Item types other than these three are ignored. A PromoCode tap does nothing until
     * renderViewState has stored a store.
     */
    private fun handleItemClick(item: Any) {
        when (item) {
            is PromoCode -> store?.let { couponClickHandler.copyPromoCode(item, it, this) }
            is FenmeLioSimplifiedCoupon -> {
                // This is null when the coupon's row is not currently laid out in the list.
                val productImageView = findCouponImageView(item)
                couponClickHandler.handleCouponClick(item, this, productImageView, sessionStarted)
            }

            is Product -> couponClickHandler.openProduct(item, this)
        }
    }

    /**
     * The two shimmers are toggled independently. For example, with showHeaderLoading false and
     * showContentLoading true, the header content shows while the list is hidden behind the
     * loading shimmer. A null content leaves the title, logo and list as they were.
     */
    private fun renderViewState(viewState: StoreDetailsViewState) {
        binding.headerShimmer.setVisible(viewState.showHeaderLoading)
        binding.contentGroup.setVisible(!viewState.showHeaderLoading)
        binding.loadingShimmer.setVisible(viewState.showContentLoading)
        binding.contentList.setVisible(!viewState.showContentLoading)
        viewState.content?.apply {
            loadPromoLogo(this)
            showItems(this)
            // The store is kept so that handleItemClick can copy promo codes against it.
            this@StoreDetailsActivity.store = this.store
            binding.titleText.text = StringExtensions.normalizeWords(this.store.name)
        }
    }

    private fun showItems(details: StoreDetails) {
        // A null list leaves the adapter's current items in place.
        details.content?.let { adapter.submitList(it) }
    }

    private fun loadPromoLogo(details: StoreDetails) {
        details.store.promoLogo?.let { imageLoaderV2.load(it, binding.coverImage) }
    }

    private fun findCouponImageView(coupon: FenmeLioSimplifiedCoupon): ImageView? {
        // This relies on the coupon row's view being tagged with the coupon object itself. The
        // result is null if no view carries the tag or if its holder is not a
        // ProductRowViewHolder.
        return binding.contentList.findViewWithTag<View?>(coupon)?.let {
            (binding.contentList.findContainingViewHolder(it) as? ProductRowViewHolder)
        }?.arrowView
    }

    private fun startLoadingIfAllowed() {
        // sessionStarted is set only when the throttle allows it. It then gates the ad in
        // onBackPressed and is also passed along with coupon clicks.
        if (InterstitialThrottle.instance.shouldShowInterstitial(this)) {
            analyticsTracker.setLoadOnly()
            sessionStarted = true
        }
    }

    override fun onBackPressed() {
        // If the ad reports that it was shown, the activity finishes directly instead of running
        // the default back handling.
        if (sessionStarted && analyticsTracker.show()) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enabled before super.onCreate and inflation so that vector drawables referenced from
        // resources can load.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        binding = ShimmerHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection must finish before the observer below can render states that use
        // imageLoaderV2, and before any tap reaches couponClickHandler.
        AppComponent.from(this).inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle("Store Details")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.contentList.addItemDecoration(
            DividerItemDecoration(
                /* context = */ this,
                /* orientation = */ DividerItemDecoration.VERTICAL
            ).apply {
                // If the drawable cannot be found, the divider's default drawable stays.
                ContextCompat.getDrawable(this@StoreDetailsActivity, R.drawable.divider_horizontal)?.run(::setDrawable)
            }
        )
        binding.contentList.adapter = adapter
        binding.contentList.addOnScrollListener(scrollListener)
        viewModel.loadStore(storeId)
        viewModel.viewState.observe(this, this::renderViewState)
        startLoadingIfAllowed()
    }
    companion object {
        /**
         * The id is written under the same key that storeId reads.
         */
        fun createIntent(storeId: Long, context: Context): Intent =
            Intent(context, StoreDetailsActivity::class.java)
            .putExtra("store_id", storeId)
    }
}
