/*
 * Shows the user's tracked items in a recycler list driven by EvroRexViewModel's uiState, with an
 * empty-state prompt that opens search. The FeedAdapter's ControllerAdapter picks a delegate by
 * item class: FeedItem rows go to a CouponItemAdapter, strings to a text row binder. Each state
 * emission updates the shared views, submits the list and toggles the empty view. Row taps open a
 * price history activity when the item has history, or its url otherwise. Edit opens a numeric
 * dialog whose text goes to updateTargetPrice.
 */
package jalmelia.coupon.ui.evrorex

import feed.FeedItem

import image.ImageLoader

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.FeedAdapter
import app.ui.adapter.ViewDelegate

import app.ui.text.TextItemBinder

import app.data.CouponUtils

import app.di.AppComponent

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import app.coupon.ui.CouponItemAdapter

import ui.ViewStateWithData
import ui.setGone
import ui.show

import evrorex.EvroRexViewModel

import android.app.Application
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

import jalmelia.coupon.R

@Instrumented
class EvroRexFragment : Fragment(R.layout.recycler_view_fragment), TraceFieldInterface {

    /**
     * Built on first access with the application's AndroidViewModelFactory and scoped to this
     * fragment. requireContext means that first access must come after attach.
     */
    val viewModel: EvroRexViewModel by lazy {
        val appContext = requireContext().applicationContext as Application
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(appContext))[EvroRexViewModel::class.java]
    }

    /**
     * Image loader from the app component, handed to CouponItemAdapter.
     */
    private val database: ImageLoader by lazy {
        createDatabase()
    }

    /**
     * Delegate for FeedItem rows with remove, edit and image callbacks. Building it reads database
     * and viewModel, so it needs an attached context.
     */
    val adapter: CouponItemAdapter by lazy {
        createAdapter()
    }

    /**
     * Keys are item classes. A list item of any other class has no delegate here.
     */
    private val typeAdapters: Map<Class<out Any>, ViewDelegate<*, *>> by lazy {
        createTypeAdapters()
    }

    private val historyAdapter: FeedAdapter by lazy {
        createHistoryAdapter()
    }

    /**
     * View lookups on the current view: read only on the main thread and after the view exists,
     * since requireView throws before that.
     */
    private val recyclerView: RecyclerView get() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return recyclerView
    }

    private val titleView: TextView get() {
        val recyclerView = requireView().findViewById<TextView>(R.id.title_text)
        return recyclerView
    }

    private val emptyView: View get() {
        val recyclerView = requireView().findViewById<View>(R.id.empty_view)
        return recyclerView
    }

    val subtitleView: TextView get() {
        val recyclerView = requireView().findViewById<TextView>(R.id.subtitle_text)
        return recyclerView
    }

    val animationView: LottieAnimationView get() {
        val recyclerView = requireView().findViewById<LottieAnimationView>(R.id.animation_view)
        return recyclerView
    }

    // Required by the New Relic agent interface; nothing is kept here
    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This first read builds historyAdapter, then typeAdapters, adapter, database and
        // viewModel through the lazy chain.
        recyclerView.adapter = historyAdapter

        // Tapping the empty state asks the activity to start search.
        emptyView.setOnClickListener { onSearchClick(it) }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView getters are not read without a view.
        viewModel.uiState.observe(viewLifecycleOwner) { handleViewState(it as ViewStateWithData) }
    }

    fun handleViewState(viewState: ViewStateWithData) {
        renderState(viewState)
    }

    fun onEditClick(item: FeedItem) {
        showEditDialog(item)
    }

    fun onImageClick(item: FeedItem) {
        handleImageClick(item)
    }

    private fun onItemClick(item: Any) {
        handleItemClick(item)
    }

    private fun createHistoryAdapter(): FeedAdapter =
        FeedAdapter(ControllerAdapter(typeAdapters),
                null, ::onItemClick)

    private fun createTypeAdapters(): Map<Class<out Any>, ViewDelegate<*, *>> =
        mapOf<Class<out Any>, ViewDelegate<*, *>>(
            FeedItem::class.java to adapter,
            String::class.java to TextItemBinder(R.layout.item_text_row),
        )

    private fun createAdapter(): CouponItemAdapter =
            CouponItemAdapter(database,
                    viewModel::removeEvroRex, ::onEditClick, ::onImageClick)

    private fun createDatabase(): ImageLoader =
            AppComponent.get(requireContext()).imageLoader

    private fun renderState(viewState: ViewStateWithData) {
        viewState.applyToViews(null, recyclerView, titleView)
        (viewState.data as List<Any>?)?.let { historyAdapter.submitList(it) }
        // The empty view shows only when content is to be shown and there are no items, for
        // example null data or an empty list. The subtitle and coin animation are then set and
        // replayed on every such state.
        if (viewState.isShowContent && (viewState.data == null || (viewState.data as List<*>).isEmpty())) {
            emptyView.show()
            subtitleView.setText(R.string.round_here_for_deals)
            animationView.setAnimation(R.raw.cashback_coin)
            animationView.playAnimation()
        } else {
            emptyView.setGone()
        }
    }

    /**
     * The input is numeric with decimals, prefilled with the item's title, and does not allow
     * empty input. Saving happens in the negative button's handler, labelled with R.string.ok.
     */
    private fun showEditDialog(viewEvroRex: FeedItem) {
        MaterialDialog.Builder(requireContext())
                .title(R.string.coupon_amount_save)
                .input(getString(R.string.enter_target_price),
                        viewEvroRex.title, false, this::ignoreInputChange)
                .inputType(InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .negativeText(R.string.ok).onNegative { dialog, which ->
                    onEditConfirmed(viewEvroRex, dialog, which)
                }.show()
    }

    /**
     * The builder requires this input callback; the typed text is read only on confirm.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreInputChange(dialog: MaterialDialog, text: CharSequence?) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEditConfirmed(item: FeedItem,
                                dialog: MaterialDialog, role: DialogAction) {
        val editText = dialog.getInputEditText()
        // price is null when the dialog has no input field. The raw text, which may not be a valid
        // number, is passed on unchecked.
        val price: String? = editText?.text?.toString()
        viewModel.updateTargetPrice(item, price)
    }

    private fun handleImageClick(viewEvroRex: FeedItem) {
        openUrl(viewEvroRex.url)
    }

    /**
     * Items that are not FeedItem, such as the String rows, are ignored.
     */
    private fun handleItemClick(item: Any?) {
        if (item is FeedItem) {
            if (item.hasHistory()) {
                openHistory(item.id)
            } else {
                openUrl(item.url)
            }
        }
    }

    private fun onSearchClick(view: View) =
            openSearch()

    fun openSearch() {
        // Does nothing if the fragment is not attached to an activity.
        activity?.onSearchRequested()
    }

    fun openUrl(url: String?) {
        // Used for both image taps and taps on items without history, and calls showEvroRexPage
        // afterwards.
        CouponUtils.openUrl(requireContext(), url)
        viewModel.showEvroRexPage()
    }

    fun openHistory(productId: String?) {
        // The product id, possibly null, goes into the intent built by
        // ProductMonitorHistoryActivity.
        startActivity(ProductMonitorHistoryActivity.createIntent(productId, requireContext()))
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
