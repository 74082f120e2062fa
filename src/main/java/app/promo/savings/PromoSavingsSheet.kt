/*
 * Shows the progress of applying a promo code in a bottom sheet. The wanted state sits in an
 * AtomicReference; setState stores it and calls renderState, which picks one show method to update
 * the views. renderedState keeps what the views last showed, so repeated InProgress updates can
 * change only the code text. The views are looked up lazily from the inflated layout, so any state
 * change must come after onCreateView. Both close buttons dismiss the sheet, and the apply button
 * runs the listener given to setOnApplyListener.
 */
package app.promo.savings

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.atomic.AtomicReference
import ui.setGone
import ui.setVisible
import ui.show
import jalmelia.coupon.R

class PromoSavingsSheet: BottomSheetDialogFragment() {

    private var onApply: (() -> Unit)? = null

    /**
     * The state to show; renderedState below is the one last drawn, and the two are compared to
     * decide how much to redraw.
     */
    private val state = AtomicReference<SheetState>(SheetState.Initial)
    private var renderedState: SheetState? = null
    /**
     * Each lookup goes through requireView(), so reading these before the view exists throws
     * IllegalStateException.
     */
    private val closeButton: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.toolbar_close) }
    private val titleText: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.title) }
    val messageText: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.message) }
    val promoCodeText: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.promo_code) }
    val amountText: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.amount_saved) }
    val savingsContainer: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.savings_container) }
    val primaryButton: Button by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.cta_apply) }
    val secondaryButton: Button by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.cta_close) }
    val animationView: LottieAnimationView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.animation_view) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.sheet_savings_highlight,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        secondaryButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        primaryButton.setOnClickListener {
            onApply?.invoke()
        }

        // Clearing this makes a freshly created view count as a first render, so an InProgress
        // state gets a full redraw here.
        renderedState = null
        renderState()
    }

    fun setState(newState: SheetState) {
        // Data classes compare by value, so setting InProgress("A") twice draws nothing the second
        // time.
        if (state.get() == newState) {
            return
        }

        state.set(newState)

        renderState()
    }

    fun showNoSavings() {
        animationView.cancelAnimation()
        animationView.setGone()
        promoCodeText.setGone()
        messageText.setText(R.string.savings_sheet_not_applied)
        messageText.show()
        primaryButton.setGone()
        secondaryButton.show()
    }

    fun showSavingsDone(state: SheetState.DoneWithSavings) {
        playAnimation(accuracyRes = R.raw.savings_confirmation)

        promoCodeText.setGone()
        messageText.setGone()
        amountText.text = getString(R.string.savings_sheet_done_savings, state.amountSaved)
        amountText.show()
        savingsContainer.show()
        titleText.setText(R.string.savings_sheet_title)
        primaryButton.setGone()
        secondaryButton.show()

        // MediaPlayer.create can return null, and then no sound plays; the player releases itself
        // when playback ends.
        MediaPlayer.create(requireContext(), R.raw.promo_success_sound)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    fun showPromoCode(updateAll: Boolean, state: SheetState.InProgress) {
        if (updateAll) {
            primaryButton.setText(R.string.savings_sheet_cta_waiting)
            primaryButton.setGone()
            messageText.setText(R.string.savings_sheet_applying_promo)
            messageText.show()
            playAnimation(R.raw.apply_savings)
        }

        // With a null code the text still reads "***null***", but the next line hides the view.
        promoCodeText.text = "***${state.promoCode}***"
        promoCodeText.setVisible(state.promoCode != null)
    }

    fun showInitial() {
        messageText.setText(R.string.savings_sheet_waiting_for_promo_code)
        messageText.show()
        playAnimation(R.raw.waiting_for_promo)
        promoCodeText.setGone()
        primaryButton.setText(R.string.savings_sheet_cta_waiting)
        primaryButton.show()
        primaryButton.isEnabled = true
    }

    fun renderState() {
        val previous = renderedState
        when (val s = state.get().also { renderedState = it }) {
            SheetState.Initial -> showInitial()
            is SheetState.InProgress -> showPromoCode(updateAll = s.promoCode == null || previous !is SheetState.InProgress, s)
            SheetState.NoSavings -> showNoSavings()
            is SheetState.DoneWithSavings -> showSavingsDone(s)
        }
    }

    fun setOnApplyListener(listener: () -> Unit) {
        onApply = listener
    }

    fun applySavings(savingsApplied: Boolean, savingsAmount: Double?) {
        when {
            // An applied result with no amount also ends in NoSavings.
            savingsApplied && savingsAmount != null ->
                setState(SheetState.DoneWithSavings(savingsAmount))
            else -> setState(SheetState.NoSavings)
        }
    }

    fun applyPromoCode(promoCode: String) =
        setState(SheetState.InProgress(promoCode))

    /**
     * A null code makes renderState redraw the whole in-progress layout.
     */
    fun clearPromoCode() = setState(SheetState.InProgress())

    fun playAnimation(@RawRes accuracyRes: Int) {
        animationView.cancelAnimation()
        // The running animation is cancelled first so it does not keep playing after the new one
        // loads.
        animationView.setAnimation(accuracyRes)
        animationView.playAnimation()
    }

    /**
     * The class is sealed, so the when in renderState must cover all four states with no else
     * branch.
     */
    sealed class SheetState {
        object Initial : SheetState()
        object NoSavings : SheetState()
        data class DoneWithSavings(val amountSaved: Double): SheetState()
        data class InProgress(val promoCode: String? = null): SheetState()
    }
}
