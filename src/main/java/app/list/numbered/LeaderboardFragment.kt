/*
 * Shows a numbered leaderboard in a bottom sheet. The view starts with only the loader visible and
 * subscribes to the leaderboard source, doing the work on the IO scheduler and delivering lists on
 * the main thread. Each emission fills the adapter and reveals the list. The subscription lives
 * only as long as the view and is disposed before the binding is cleared.
 */
package app.list.numbered

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.DealItemBinding
import app.di2.AppComponent
import image.ImageLoader as ImageLoaderV2
import app.log.Logger
import app.ui.adapter.ControllerAdapter
import app.ui.adapter.DelegateAdapter
import app.ui.inflation.inject
import jalmelia.coupon.R
import model.NumberedItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.setGone
import ui.setInvisible
import ui.show
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

class LeaderboardFragment : BottomSheetDialogFragment() {
  private var _binding: DealItemBinding? = null
  private var subscription: Disposable? = null

  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * because of the non-null assertion.
   */
  private val binding: DealItemBinding
    get() = _binding!!

  private val viewModel: ControllerAdapter by lazy { createViewModel(this) }
  /**
   * Building the adapter reads viewModel, so the first use of adapter also creates the controller.
   */
  private val adapter: DelegateAdapter by lazy { createAdapter(this) }
  private val dataSource: LeaderboardSource by inject { leaderboardSource }
  private val repository: ImageLoaderV2 by inject { imageLoaderV2 }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return DealItemBinding.inflate(inflater, container, false).apply {
      _binding = this
    }.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.loader.show()
    binding.group.setInvisible()
    binding.listContainer.setGone()
    binding.list.adapter = adapter

    subscription = dataSource.observeLeaderboard()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ renderData(it) }, ErrorConsumer)
  }

  override fun onDestroyView() {
    // Disposing first means no late emission can call renderData after the binding is set to null.
    subscription?.dispose()
    subscription = null
    _binding = null
    super.onDestroyView()
  }

  /**
   * The subtitle names the leader, the first row; an empty board says that nobody leads yet.
   */
  private fun renderData(data: List<NumberedItem>) {
    adapter.submitItems(data)
    binding.loader.setGone()
    binding.group.show()
    binding.listContainer.show()
    binding.subtitle.text = data.firstOrNull()?.let { getString(R.string.leaderboard_leader, it.title) }
      ?: getString(R.string.leaderboard_empty)
  }

  private fun buildHeaders() = mapOf(NumberedItemDelegate.FACTORY.createDelegate())

  companion object {
    private fun createViewModel(fragment: LeaderboardFragment): ControllerAdapter {
      return ControllerAdapter(fragment.buildHeaders())
    }

    private fun createAdapter(fragment: LeaderboardFragment): DelegateAdapter {
      // Starts with an empty item list; rows arrive later through submitItems.
      return DelegateAdapter(fragment.viewModel, ArrayList<Any>(), null)
    }
  }

  /**
   * Errors are only logged, so after a failure the loader stays shown and the list stays hidden.
   */
  object ErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Logger.logException(e)
    }
  }
}
