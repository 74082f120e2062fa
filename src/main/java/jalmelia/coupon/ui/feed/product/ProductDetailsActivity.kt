/*
 * Lists the products of the store named in the launch intent, with a horizontal row of related
 * stores above them. The ViewModel pushes a ViewState, and each state replaces both lists, shows
 * or hides the empty view, resets endless scrolling and may show a one-time help hint. Scrolling
 * near the end asks the ViewModel for the next page. Clicking a product opens its URL, and
 * clicking a related store opens another copy of this screen for that store.
 */
package jalmelia.coupon.ui.feed.product

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import app.ui.adapter.ViewDelegate
import app.analytics3.Analytics
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.TracedAppCompatActivity
import app.log.EndlessScrollListener
import app.log.Logger
import delegates.ProductAdapterDelegate
import app.di.AppComponent
import image.ImageLoader
import javax.inject.Inject
import app.ui.inflation.LogTags
import me.toptas.fancyshowcase.FancyShowCaseView
import app.settings2.AppPreferences
import app.store.list.StoreDelegate
import app.ui.text.TextItemBinder
import jalmelia.coupon.R
import jalmelia.coupon.domain.model.store.StoreV2
import jalmelia.coupon.model.Product
import app.data.CouponUtils
import ui.setVisible

class ProductDetailsActivity : TracedAppCompatActivity() {

    private val viewModel: ProductDetailsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application)
        ).get(ProductDetailsViewModel::class.java)
    }
    private val storeName: String? by lazy { intent.getStringExtra("extra_store_name") }
    private val searchTerm: String? by lazy { intent.getStringExtra("extra_search_term") }
    private val relatedRecyclerView: RecyclerView by lazy { findViewById(R.id.relatedRecyclerView) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val emptyView: View by lazy { findViewById(R.id.emptyView) }

    /**
     * Clicks on the delegate's evro rex element go straight to the ViewModel rather than through
     * onClick.
     */
    private val productViewHolderController: ProductAdapterDelegate by lazy {
        ProductAdapterDelegate(
            imageLoader,
            0,
            true,
            true,
            viewModel::onEvroRexClick, 2, null)
    }

    private val storeController: StoreDelegate by lazy { StoreDelegate(imageLoader) }

    /**
     * The cast turns the inferred map type into the form ControllerAdapter takes; both adapters
     * share this one factory.
     */
    private val controllerFactory: ControllerAdapter by lazy { ControllerAdapter(createControllerMap() as Map<Class<out Any>, ViewDelegate<*, *>>) }

    private val adapter: FeedAdapter by lazy { FeedAdapter(controllerFactory, eventsLogger, ::onClick) }

    /**
     * Both adapters use onClick, so a product or a store is handled the same way whichever list it
     * sits in.
     */
    private val relatedAdapter: FeedAdapter by lazy { FeedAdapter(controllerFactory, eventsLogger, ::onClick) }

    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    private val scrollListener: EndlessScrollListener by lazy {
        object : EndlessScrollListener() {
            override fun onLoadMore(currentPage: Int) {
                Logger.debug(LogTags.tagOf(this), "on scrolled to more")
                viewModel.onScrolledNextPage()
            }
        }
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var eventsLogger: Analytics

    @Inject
    lateinit var settingsProvider: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.product_details_activity)

        // Injection must come before the recycler setup below, because the lazy adapters read
        // eventsLogger and imageLoader, which are lateinit.
        AppComponent.from(this).inject(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.title = "$storeName Products"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)

        relatedRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        relatedRecyclerView.adapter = relatedAdapter

        viewModel.getState().observe(this) { handleViewState(it) }

        // Without a store-name extra, no store is ever set on the ViewModel.
        storeName?.let {
            viewModel.setStore(storeName = it, storeCode = searchTerm)
        }
    }

    private fun handleViewState(viewState: ProductDetailsViewModel.ViewState) {
        relatedAdapter.submitList(viewState.relatedStores)
        // The related row is hidden whenever the state has no related stores.
        relatedRecyclerView.setVisible(!viewState.relatedStores.isEmpty())
        emptyView.setVisible(viewState.mainFeed.isEmpty())
        adapter.submitList(viewState.mainFeed)
        // The endless listener is reset after each new list so that it can ask for another page.
        scrollListener.resetState()
        // The call is posted so that it runs after the new list has been laid out; otherwise
        // findViewByPosition(0) could still return null.
        recyclerView.post { showFeatureTour() }
    }

    private fun onClick(item: Any) {
        if (item is Product) {
            // The URL is opened first, then the click is reported to the ViewModel.
            CouponUtils.openUrl(this, item.url)
            viewModel.onProductClick(item)
        } else if (item is StoreV2) {
            // The store's name and query fill the same extras this screen reads, so the new screen
            // loads that store.
            startActivity(
                Intent(this, ProductDetailsActivity::class.java)
                    .putExtra("extra_store_name", item.name)
                    .putExtra("extra_search_term", item.query)
            )
        }
    }

    private fun createControllerMap() = hashMapOf(
        Product::class.java to productViewHolderController,
        StoreV2::class.java to storeController,
        TextItemBinder.Companion.createDefault(TextItemBinder.Companion(), 0, 1, null)
    )

    /**
     * The showcase is marked as shown only once it is displayed. If the first row or its icon is
     * not laid out yet, the hint is skipped and offered again on a later state.
     */
    private fun showFeatureTour() {
        // Once the flag is set, later states skip the view lookups completely.
        if (!settingsProvider.isEvroRexDidShowHelpShowcase()) {
            val topView = recyclerView.layoutManager?.findViewByPosition(0)

            if (topView != null) {
                // If the first row has no evroRexIconView, for example when the row is not a
                // product, no hint is shown.
                val helpIconView = topView.findViewById<View>(R.id.evroRexIconView)

                if (helpIconView != null) {
                    settingsProvider.markEvroRexDidShowHelpShowcase()
                    FancyShowCaseView.Builder(this)
                        .focusOn(helpIconView)
                        .title(getString(R.string.fancyShowcaseHintText))
                        .fitSystemWindows(false)
                        .delay(250)
                        .titleStyle(R.style.AppTheme_FeatureTitle, Gravity.CENTER)
                        .build()
                        .show()
                }
            }
        }
    }

    companion object
}
