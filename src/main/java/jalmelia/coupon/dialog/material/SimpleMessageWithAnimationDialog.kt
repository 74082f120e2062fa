/*
 * Shows a bottom-sheet message with a title, text and an optional Lottie animation from a raw
 * resource. The content comes from a Parcelable Config that newInstance stores in the fragment
 * arguments. showDialog displays the sheet, and onViewCreated binds the Config to views that are
 * looked up lazily. The dismiss button, swiping the sheet to hidden and the dialog's own dismiss
 * listener all go through dismissAndNotify, which runs the dismiss callback. A click on the
 * content view passes the dialog to the action callback.
 */
package jalmelia.coupon.dialog.material

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode.NONE
import jalmelia.coupon.R
import util.tagOf

class SimpleMessageWithAnimationDialog : BottomSheetDialogFragment() {

    data class Config(
            val title: String,
            val msg: String,
            @RawRes val animationRes: Int?,
            val animationScale: Float?
    ) : Parcelable {
        /**
         * Fields must be read in the order writeToParcel writes them: two strings, then two
         * values. readValue gives back null where null was written, so the two optional fields
         * stay null, while readString!! relies on title and msg never being null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Float::class.java.classLoader) as? Float)

        /**
         * The order here must match the parcel constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(msg)
            parcel.writeValue(animationRes)
            parcel.writeValue(animationScale)
        }

        /**
         * 0 declares that no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel) = Config(parcel)

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Callback invoked with the dialog when the content view is clicked.
     */
    private var actionCallback: ((Dialog?) -> Unit)? = null
    /**
     * Callback to be used when the dialog is dismissed.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * requireArguments throws when there are no arguments, so instances need to be created through
     * newInstance.
     */
    private val config: Config by lazy {
        requireArguments().getParcelable<Parcelable>(KEY_ARG_CONFIG)!! as Config
    }

    /**
     * lazy(NONE) skips locking. requireView throws until onCreateView has returned a view, so
     * these fields may be first read from onViewCreated onward.
     */
    private val dismissButton: View by lazy(NONE) { requireView().findViewById<View>(R.id.dismiss_button) }
    private val titleView: TextView by lazy(NONE) { requireView().findViewById<TextView>(R.id.title) }
    private val messageView: TextView by lazy(NONE) { requireView().findViewById<TextView>(R.id.message) }
    private val animationView: LottieAnimationView by lazy(NONE) { requireView().findViewById<LottieAnimationView>(R.id.animation_view) }

    fun setActionCallback(callback: (Dialog?) -> Unit) {
        actionCallback = callback
    }

    /**
     * apply returns the dialog, so calls chain: newInstance(...).setDismissCallback {
     * }.showDialog(fragmentManager).
     */
    fun setDismissCallback(callback: () -> Unit) = apply {
        dismissCallback = callback
    }

    fun showDialog(fragmentManager: FragmentManager) = apply {
        show(fragmentManager, SimpleMessageWithAnimationDialog::class.tagOf())
    }

    /**
     * dismissAllowingStateLoss still dismisses after the host's state has been saved, where
     * dismiss() would throw.
     */
    fun dismissAndNotify() {
        dismissAllowingStateLoss()
        dismissCallback?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Expand the bottom sheet when it is shown and dismiss the dialog once the sheet is hidden.
            setOnShowListener {
                (it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.apply {
                    BottomSheetBehavior.from(this).apply {

                        // The sheet starts fully expanded instead of in its default peek height.
                        setState(BottomSheetBehavior.STATE_EXPANDED)
                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    // Dragging the sheet down until it is hidden dismisses the
                                    // dialog through the same path as the button.
                                    dismissAndNotify()
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                        })
                    }
                }
            }
            // Notify the dismiss callback whenever the dialog goes away.
            setOnDismissListener { dismissAndNotify() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_simple_message_animation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize
        dismissButton.setOnClickListener { dismissAndNotify() }
        titleView.text = config.title
        messageView.text = config.msg
        // A null animationRes or Resources.ID_NULL (0) skips this block, and the scale along with
        // it. For example, newInstance("T", "M", null, 1.5f) shows no animation.
        config.animationRes?.takeIf { it != Resources.ID_NULL }?.apply {

            // The same factor is used on both axes, so 0.5f draws the animation view at half its
            // width and height.
            if (config.animationScale != null) {
                animationView.scaleX = config.animationScale!!
                animationView.scaleY = config.animationScale!!
            }

            animationView.setAnimation(this)
            animationView.playAnimation()
        }
        // A click anywhere on the root view calls the action callback. The dialog passed to it is
        // null if the fragment has no dialog.
        view.setOnClickListener { actionCallback?.invoke(dialog) }
    }

    companion object {
        private const val KEY_ARG_CONFIG = "key_config"

        /**
         * The Config is kept in the arguments, so it is restored when the system recreates the
         * fragment. The callbacks live only in fields and have to be set on each instance.
         */
        fun newInstance(title: String, msg: String, @RawRes animationRes : Int?, animationScale : Float?): SimpleMessageWithAnimationDialog {
            return SimpleMessageWithAnimationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ARG_CONFIG, Config(title, msg, animationRes, animationScale))
                }
            }
        }
    }
}
