/*
 * Shows two permission rows, each with an enable button plus a done and a warning Lottie
 * animation, and switches each row between a granted and a denied state. Tapping a row's button or
 * its warning animation starts a request, and onRequestPermissionsResult maps the request code
 * back to a row. On view creation, rows whose permission is already held are marked as granted.
 * Views are looked up lazily through requireView, so they can be touched only once the view
 * exists, and the unsynchronized lazy assumes main-thread use.
 */
package ui.permission

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.filter.FilteringFragment
import com.airbnb.lottie.LottieAnimationView
import app.log.PermissionUtils
import app.di2.AppComponent
import jalmelia.coupon.R
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog
import ui.isVisible
import ui.setGone
import ui.setInvisible
import ui.show

class PermissionFragment : FilteringFragment() {
    companion object {
        /**
         * These request codes route each result back to a row; onRequestPermissionsResult shows
         * which row each code updates.
         */
        private const val REQUEST_LOCATION_PERMISSION = 1000
        private const val REQUEST_BACKGROUND_LOCATION_PERMISSION = 1001
    }

    val locationButton: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.location) }
    val backgroundButton: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.background) }

    val backgroundDoneAnimation: LottieAnimationView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.done_animation) }
    val backgroundWarnAnimation: LottieAnimationView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.warn_animation) }

    val locationDoneAnimation: LottieAnimationView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.location_done_animation) }
    val locationWarnAnimation: LottieAnimationView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.location_warn_animation) }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // REQUEST_LOCATION_PERMISSION is sent by the dialog in requestBackgroundPermission, so its
        // result updates the background row.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // A single denied entry is enough for the denied state; an empty grantResults means the
            // request was interrupted and also shows the denied state.
            if (grantResults.isEmpty() || grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                showDeniedState(
                    backgroundWarnAnimation,
                    backgroundDoneAnimation,
                    backgroundButton
                )
            } else {
                showGrantedState(
                    backgroundDoneAnimation, backgroundWarnAnimation,
                    backgroundButton
                )
            }
        } else if (requestCode == REQUEST_BACKGROUND_LOCATION_PERMISSION) {
            // REQUEST_BACKGROUND_LOCATION_PERMISSION is sent by requestLocationPermission, so its
            // result updates the location row, using the same empty-or-any-denied rule as above.
            if (grantResults.isEmpty() || grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                showDeniedState(
                    locationWarnAnimation,
                    locationDoneAnimation,
                    locationButton
                )
            } else {
                showGrantedState(
                    locationDoneAnimation, locationWarnAnimation,
                    locationButton
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each warning animation also works as a retry button, so tapping it on a denied row
        // starts the request again.
        locationButton.setOnClickListener { requestLocationPermission() }
        locationWarnAnimation.setOnClickListener { requestLocationPermission() }
        backgroundButton.setOnClickListener { requestBackgroundPermission() }
        backgroundWarnAnimation.setOnClickListener { requestBackgroundPermission() }
        refreshPermissionState()
    }

    private fun requestLocationPermission() {
        // Requests account permissions only when they are missing; when they are already held, the
        // tap does nothing.
        if (!PermissionUtils.hasAccountPermissions(requireContext())) {
            PermissionUtils.requestAccountPermissionsFromFragment(this, REQUEST_BACKGROUND_LOCATION_PERMISSION)
        }
    }

    private fun requestBackgroundPermission() {
        // When location permission is missing, an explanation dialog appears first, and only its
        // positive button starts the system request. The secondary icon is one drawable on API 28
        // and lower and another on later versions.
        if (!PermissionUtils.hasLocationPermission(requireContext())) {
            PermissionRequestMaterialDialog.createBuilder(requireContext())
                    .setMessageRes(R.string.Enable_Location_Permissions_Message)
                    .setAnimationRes(R.raw.location)
                    .apply { cancelable(false) }
                    .setSecondaryIconRes(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) R.drawable.ic_locate else R.drawable.ic_locate_highlight)
                    .negativeText(R.string.Not_Now)
                    .onPositive { _, _ -> PermissionUtils.requestLocationPermissionsFromFragment(this, REQUEST_LOCATION_PERMISSION) }
                    .onNegative { dialog, _ -> dialog?.dismiss() }
                    .canceledOnTouchOutside(true)
                    .show()
        }
    }

    /**
     * Only promotes rows to granted: a missing permission leaves the row as inflated, and a row
     * whose button is no longer visible is skipped.
     */
    private fun refreshPermissionState() {
        if (PermissionUtils.hasAccountPermissions(requireContext())) {
            if (locationButton.isVisible()) {
                showGrantedState(
                    locationDoneAnimation,
                    locationWarnAnimation, locationButton
                )
            }
        }
        if (PermissionUtils.hasLocationPermission(requireContext())) {
            if (backgroundButton.isVisible()) {
                showGrantedState(
                    backgroundDoneAnimation,
                    backgroundWarnAnimation, backgroundButton
                )
            }
        }
    }

    /**
     * The warning is hidden with GONE but the button with INVISIBLE, so the button keeps its space
     * in the layout; then the done animation is shown and played.
     */
    fun showGrantedState(doneAnimation: LottieAnimationView, warnAnimation: LottieAnimationView, enableButton: View) {
        warnAnimation.setGone()
        warnAnimation.cancelAnimation()
        enableButton.setInvisible()
        doneAnimation.show()
        doneAnimation.playAnimation()
    }

    /**
     * Takes the warning animation first, unlike showGrantedState; in both methods the first
     * argument is the animation that ends up shown and playing.
     */
    fun showDeniedState(warnAnimation: LottieAnimationView, doneAnimation: LottieAnimationView, enableButton: View) {
        doneAnimation.setGone()
        doneAnimation.cancelAnimation()
        enableButton.setInvisible()
        warnAnimation.show()
        warnAnimation.playAnimation()
    }
}
