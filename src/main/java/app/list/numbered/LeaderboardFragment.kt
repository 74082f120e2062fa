package app.list.numbered

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.SessionSource
import app.databinding.DealItemBinding
import app.di2.AppComponent
import image.ImageLoader as ImageLoaderV2
import app.log.Logger
import app.ui.adapter.BinderRegistry
import app.ui.adapter.ControllerAdapter
import app.ui.inflation.fragmentLazy
import app.util.Assertions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.setGone
import ui.setInvisible
import ui.show
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LeaderboardFragment : BottomSheetDialogFragment() {
  private var _binding: DealItemBinding? = null

  /**
   * Valid only once onCreateView has stored _binding; reading it earlier throws
   * NullPointerException.
   */
  private val binding: DealItemBinding
    get() = _binding!!

  private val viewModel: BinderRegistry by lazy { createViewModel(this) }
  /**
   * Built on first use in onViewCreated; it reads viewModel, so that registry is created first.
   */
  private val adapter: ControllerAdapter by lazy { createAdapter(this) }
  private val dataSource: SessionSource by fragmentLazy<AppComponent> { it.apiClient }
  private val repository: ImageLoaderV2 by fragmentLazy<AppComponent> { it.crashReporter }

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
    // Until data arrives the spinner shows, the header keeps its space while hidden, and the list
    // parent takes no space.
    binding.loadingView.show()
    binding.headerGroupView.setInvisible()
    binding.leaderboardListParent.setGone()
    binding.leaderboardRecyclerview.adapter = adapter

    // Only renderData leaves this loading state; a failure goes to ErrorConsumer, which only logs,
    // so the spinner stays.
    dataSource.observeSession()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ renderData(it) }, ErrorConsumer)
  }

  /**
   * An empty list throws at data[0], after the items and list are already shown.
   */
  private fun renderData(data: List<Any?>) {
    adapter.submitItems(data)
    binding.loadingView.setGone()
    binding.headerGroupView.show()
    binding.leaderboardRecyclerview.show()
    // Assertions.fail never returns, so the subtitle is never assigned.
    binding.subtitle.text = Assertions.fail(data[0])
  }

  private fun buildHeaders() = mapOf(NumberedPromoItemBinder.create())

  companion object {
    private fun createViewModel(fragment: LeaderboardFragment): BinderRegistry {
      return BinderRegistry(fragment.buildHeaders())
    }

    private fun createAdapter(fragment: LeaderboardFragment): ControllerAdapter {
      return ControllerAdapter(fragment.viewModel)
    }
  }

  object ErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Logger.logException(e)
    }
  }
}
