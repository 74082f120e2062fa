package jalmelia.coupon.feature.content.groupon.ui

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.CouponUtils
import app.di.AppComponent
import app.groupon.view.GrouponDealDelegate
import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import app.ui.adapter.ViewDelegate
import groupon.GrouponDealsViewModel
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.groupon.model.GrouponCategory
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal
import presentation.GrouponDealsViewState
import ui.setGone
import ui.setVisible

/**
 * The deals of one groupon category (GrouponDealsActivity's content), paged as the list is
 * scrolled to its end. (In a category the view model leaves out the category grid, the carousels,
 * the section headers and the nearby restaurants.)
 */
class GrouponDealsFragment : Fragment(R.layout.fragment_groupon_deals) {

    private val viewModel: GrouponDealsViewModel by lazy {
        val appContext = requireContext().applicationContext as Application
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(appContext))[GrouponDealsViewModel::class.java]
    }

    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var errorView: TextView
    private lateinit var adapter: FeedAdapter

    /** The view model while the fragment is attached, else null (a late scroll event is dropped). */
    fun viewModelOf(): GrouponDealsViewModel? = if (isAdded) viewModel else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.groupon_deals_list)
        progress = view.findViewById(R.id.groupon_deals_progress)
        errorView = view.findViewById(R.id.groupon_deals_error)

        val context = requireContext()
        val imageLoader = AppComponent.from(context).imageLoader
        // Full-width deal rows with their picture (in a category the view model gives deals only).
        val delegates = mapOf<Class<out Any>, ViewDelegate<*, *>>(
            GrouponDeal::class.java to GrouponDealDelegate(imageLoader, false, true)
        )
        adapter = FeedAdapter(ControllerAdapter(delegates), null, DealClickHandler(this))
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(LoadMoreScrollListener(this))

        @Suppress("UNCHECKED_CAST")
        (viewModel.state as LiveData<GrouponDealsViewState>)
            .observe(viewLifecycleOwner, LiveDataFunctionObserver(ViewStateRenderer(this)))

        val category = requireArguments().getParcelable<GrouponCategory>(ARG_CATEGORY)
        if (category != null) {
            viewModel.selectCategory(category)
        }
    }

    /** Progress while loading, the error text on an error, else the feed items. */
    fun renderViewState(viewState: GrouponDealsViewState) {
        progress.setVisible(viewState.isLoading)
        val errorMessage = viewState.errorMessage
        if (viewState.isError && errorMessage != null) {
            errorMessage.applyTo(errorView)
            errorView.setVisible(true)
        } else {
            errorView.setGone()
        }
        val items = viewState.items
        if (viewState.isLoaded && items != null) {
            adapter.submitList(items.toList())
        }
    }

    /** A deal opens its page. */
    fun handleItemClick(item: Any) {
        if (item is GrouponDeal) {
            CouponUtils.openUrl(requireContext(), item.url)
        }
    }

    companion object {
        private const val ARG_CATEGORY = "arg_groupon_category"

        fun newInstance(category: GrouponCategory): GrouponDealsFragment =
            GrouponDealsFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_CATEGORY, category) }
            }
    }
}
