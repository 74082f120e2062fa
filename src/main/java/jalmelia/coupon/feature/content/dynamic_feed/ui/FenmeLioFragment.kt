/*
 * onViewCreated builds a FeedAdapter whose map ties each item class (coupon, embedded section,
 * promo ad) to the delegate that draws it. It then attaches a scroll listener and observes the
 * view model's feed. Each feed state switches the loading, list and error views and, when it
 * carries a list, submits that list to the adapter. The public handle methods carry out clicks
 * through ContentClickHandler, the app component's click-behaviour handler or the view model. View
 * references are held only between onViewCreated and onDestroyView.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banner2.FenmeLioBanner2 as FenmeLioBannerV2
import app.click.ContentClickHandler
import app.di.AppComponent
import app.feed.coupon.FenmeLioCouponAdapter
import app.feed.model.EmbeddedFeed
import app.feed.model.EmbeddedFeedDelegate
import app.feed3.FenmeLioViewModel
import app.restaurant.list.RestaurantDelegate
import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import app.ui.adapter.ViewDelegate
import feed.FeedItem
import feed.ads.NativeAdViewHolder
import feed.ads.PromoAdDelegate
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon
import jalmelia.coupon.model.Product
import ui.ViewStateWithData

/**
 * The dynamic feed tab of the main screen (Category.LATEST while the classic feed is off). The
 * activity-scoped FenmeLioViewModel computes the feed; this fragment lists it and turns each
 * click into the action that ContentClickHandler or the view model takes for it.
 */
class FenmeLioFragment : Fragment() {

    /**
     * Created on first access, which happens in onViewCreated while the adapter is built, so the
     * fragment is attached by then.
     */
    private val viewModel: FenmeLioViewModel by lazy(ViewModelSupplier(this))

    /**
     * requireContext runs in the initializer, so the first use must come while the fragment is
     * attached.
     */
    private val clickHandler: ContentClickHandler by lazy { ContentClickHandler.FACTORY.create(requireContext()) }

    /**
     * These four are set in onViewCreated and nulled in onDestroyView, so a fragment kept without
     * its view holds no destroyed views.
     */
    private var listView: RecyclerView? = null
    private var loadingView: View? = null
    private var errorView: TextView? = null
    private var feedAdapter: FeedAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fenmelio_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.fenmelio_feed_list)
        loadingView = view.findViewById(R.id.fenmelio_feed_loading)
        errorView = view.findViewById(R.id.fenmelio_feed_error)

        // Each map entry is a Pair of item class to delegate. The casts give the section Pair and
        // the promo-ad Pair the map's element type.
        val adapter = FeedAdapter(
            ControllerAdapter(
                hashMapOf(
                    FenmeLioCouponAdapter.create(
                        requireContext(),
                        onSaveClick = CouponLikeClickRef(viewModel),
                        onShareClick = CouponShareClickRef(this),
                        onCopyCodeClick = PromoCodesClickRef(this),
                        onOpenClick = ItemClickFunctionRefCopy(this),
                        onProductClick = ProductClickRef(this),
                        onCouponAction = MoreClickRef(this),
                        onHideClick = StoreLogoClickRef(this),
                    ),
                    // the feed's sections (the restaurants near the user) as strips of cells
                    EmbeddedFeed::class.java to EmbeddedFeedDelegate(mapOf(RestaurantDelegate.Companion().create(requireContext(), true) as Pair<Class<*>, ViewDelegate<*, *>>)),
                    // the house ads that the ads placer puts among the coupons
                    PromoAdDelegate.companion.createFactory() as Pair<Class<out Any>, ViewDelegate<*, *>>
                )
            ),
            null,
            ItemClickFunctionRef(this)
        )
        feedAdapter = adapter
        listView?.layoutManager = LinearLayoutManager(requireContext())
        listView?.adapter = adapter
        // The listener asks this fragment which holders pause scrolling and reports the visible
        // positions to the view model.
        listView?.addOnScrollListener(ScrollPauseListener(ShouldPauseScrollRef(this), ScrolledToPositionRef(viewModel)))

        // Bound to viewLifecycleOwner, so the observer stops with the view and never renders into
        // the views that onDestroyView nulls.
        viewModel.getFeed().observe(viewLifecycleOwner, FunctionObserver { renderViewState(it as ViewStateWithData) })
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment resumes, not only when it is first shown.
        viewModel.refreshFavoritesIfNeeded()
        viewModel.refreshNotifications()
    }

    override fun onDestroyView() {
        listView = null
        loadingView = null
        errorView = null
        feedAdapter = null
        super.onDestroyView()
    }

    fun renderViewState(state: ViewStateWithData) {
        state.applyToViews(loadingView, listView, errorView)
        // When the data is not a List, only the views switch, and the adapter keeps the items it
        // already had.
        val items = state.data as? List<*> ?: return
        feedAdapter?.submitList(items)
    }

    fun handleItemClick(item: Any) {
        // Any other item type is ignored.
        when (item) {
            is FenmeLioSimplifiedCoupon -> clickHandler.handleCouponClick(item, requireActivity(), null, false)
            is Product -> clickHandler.openProduct(item, requireContext())
            is FeedItem -> clickHandler.openFeedItem(item, this)
        }
    }

    fun handleStoreLogoClick(coupon: FenmeLioSimplifiedCoupon) {
        clickHandler.handleCouponClick(coupon, requireActivity(), null, false)
    }

    fun handlePromoCodesClick(coupon: FenmeLioSimplifiedCoupon) {
        clickHandler.openCouponDetailsFromFragment(coupon, this)
    }

    fun handleCalendarClick(coupon: FenmeLioSimplifiedCoupon) {
        clickHandler.openCouponPreviewFromFragment(coupon, this)
    }

    fun handleCouponShareClick(coupon: FenmeLioSimplifiedCoupon) {
        clickHandler.copyCouponCode(coupon, requireContext())
    }

    fun handleProductClick(product: Product) {
        clickHandler.openProduct(product, requireContext())
    }

    /** The coupon's menu: hiding it hides every coupon of its store from the feed. */
    fun handleMoreClick(anchor: View, coupon: FenmeLioSimplifiedCoupon) {
        // The menu has a single entry, so the listener does not check which item was picked. It
        // returns true to mark the click handled.
        val menu = PopupMenu(requireContext(), anchor)
        menu.menu.add(R.string.fenmelio_hide_store_coupons)
        menu.setOnMenuItemClickListener {
            viewModel.hideCoupon(coupon)
            true
        }
        menu.show()
    }

    fun handleFeedBannerActionClick(banner: FenmeLioBannerV2) {
        // The banner's clickBehaviour goes to the handler taken from the app component, together
        // with the hosting activity.
        AppComponent.from(requireContext()).getClickBehaviorHandler().handleClick(banner.clickBehaviour, requireActivity())
    }

    /** Native ads hold the list when it comes to rest on them, so their impression counts. */
    fun shouldPauseScroll(viewHolder: RecyclerView.ViewHolder): Boolean = viewHolder is NativeAdViewHolder

    /**
     * When the list comes to rest, reports the positions it shows to the view model, and each
     * visible holder that pauses scrolling as an ad shown.
     */
    private inner class ScrollPauseListener(
        private val shouldPause: (RecyclerView.ViewHolder) -> Boolean,
        private val onScrolledToPosition: (Int, Int) -> Unit
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only the change to idle is handled, so each stop of the list reports once.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                // Both positions are RecyclerView.NO_POSITION (-1) when nothing is shown, for
                // example while the list is empty.
                onScrolledToPosition(it.findFirstVisibleItemPosition(), it.findLastVisibleItemPosition())
            }
            try {
                for (i in 0 until recyclerView.childCount) {
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                    if (shouldPause(holder)) {
                        // bindingAdapterPosition can be NO_POSITION while an update is pending. It
                        // is passed on as it is, along with the item view's hash code.
                        viewModel.onAdShown(holder.bindingAdapterPosition, holder.itemView.hashCode())
                    }
                }
            } catch (error: Throwable) {
                // Errors from the loop or from onAdShown end here, so they never escape the scroll
                // callback.
                ScrollPauseErrorLogger.accept(error)
            }
        }
    }
}
