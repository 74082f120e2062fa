package app.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.CouponUtils
import featureflag.getStringResValue
import app.log.Logger
import app.retention.RetentionGrantConfig
import app.rx.RxConverters
import app.ui.base.ObservingActivity
import app.ui.inflation.inject
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.setInvisible
import ui.setVisible
import ui.show
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import jalmelia.coupon.R

/**
 * Bottom sheet whose message comes from buildCountText and whose open button runs openLink, which
 * calls linkRepository.login and then register and shares the result.
 */
class LinkSheetFragment : BottomSheetDialogFragment() {
  /**
   * Views are looked up on first use through requireView, so read them only once onCreateView has
   * returned a view; NONE skips locking because the shown reads happen in view callbacks.
   */
  private val closeButton by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.button_close) }
  private val titleView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.text_title) }
  private val messageView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.text_message) }
  val openButton by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.button_open) }
  val spinnerView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.spinner) }
  val secondaryButton by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.button_secondary) }

  val countModel by inject { retentionGrantManager }
  val linkRepository by inject { userApi }
  private val dataSource by inject { appPreferences }
  /**
   * Holds dataSource.getFcmToken() and is computed once per fragment; null hides both action
   * buttons.
   */
  val linkUrl by lazy { dataSource.getFcmToken() }

  /**
   * With a non-null loadAppInstallTimestamp the value fills the CheckInDoneMsg template through
   * String.format; with null the fallback string is used as is.
   */
  fun buildCountText(): String =
    countModel.loadAppInstallTimestamp()?.let {
      String.format(getStringResValue(RetentionGrantConfig.CheckInDoneMsgParam.INSTANCE, requireContext()), it)
    } ?: getStringResValue(RetentionGrantConfig.CheckInDoneFallbackMsgParam.INSTANCE, requireContext())

  fun openLink() {
    val url = linkUrl ?: return
    // The activity is read before the async chain starts, so the disposable goes to the host
    // present at tap time.
    val activity = activity
    // Hiding the buttons while the spinner shows keeps openLink from being tapped again
    // mid-request.
    openButton.setInvisible()
    secondaryButton.setInvisible()
    spinnerView.show()

    // The login result's toString feeds register; doFinally dismisses the sheet on success and on
    // error, and sharing is skipped if the fragment has no context by then.
    val distroId = RxConverters.convert(linkRepository.login(url))
      .subscribeOn(Schedulers.io())
      .flatMap(Function { RxConverters.convert(linkRepository.register(it.toString())) })
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { dismissAllowingStateLoss() }
      .subscribe(Consumer { context?.let { ctx -> CouponUtils.shareLogoWithMessage(ctx, it) } }, ErrorLogger)
    // Only an ObservingActivity receives the disposable; other hosts leave it untracked.
    if (activity is ObservingActivity) {
      activity.addDisposable(distroId)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?) =
    inflater.inflate(R.layout.dialog_red_dot, parent, false)

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    closeButton.setOnClickListener { dismissAllowingStateLoss() }
    titleView.text = getStringResValue(RetentionGrantConfig.CheckInDoneTitleParam.INSTANCE, view.context)
    messageView.text = buildCountText()
    openButton.setOnClickListener { openLink() }
    openButton.setVisible(linkUrl != null)
    secondaryButton.setVisible(linkUrl != null)
  }

  private object ErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
      Logger.logException(error)
    }
  }
}
