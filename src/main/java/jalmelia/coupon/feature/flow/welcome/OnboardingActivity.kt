/*
 * Shows a two-page onboarding pager: an Undetermined page, then a Permissions page that reports
 * the location and contact permission states along with optional warning flags. Click events from
 * the page delegates pass through handleOnClick, which opens login, goes to the main screen, or
 * starts a contacts or location permission request. onRequestPermissionsResult rebuilds both
 * pages, marking a warning for the permission that was denied. A profile subscription started in
 * onCreate moves the pager to the last page once the profile has an email.
 */
package jalmelia.coupon.feature.flow.welcome

import app.ui.adapter.ControllerAdapter
import app.ui.adapter.DelegateAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ui.base.ObservingActivity
import app.databinding.WalkthroughBinding
import app.welcome.ui.OptionsDelegate
import app.welcome.ui.WelcomeButtonDelegate
import app.di2.AppComponent
import app.ui.inflation.inject
import routing.WalletRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import jalmelia.coupon.R
import jalmelia.coupon.activity.NewLayoutActivity
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog
import jalmelia.coupon.feature.flow.welcome.PermissionState.Permissions
import jalmelia.coupon.feature.flow.welcome.WelcomeDestination as OnboardingPageEventBinding
import app.log.Logger
import app.log.PermissionUtils

class OnboardingActivity : ObservingActivity() {
    private lateinit var binding: WalkthroughBinding
    /**
     * Both page delegates send their events to handleOnClick.
     */
    private val eventDelegates by lazy(LazyThreadSafetyMode.NONE) {
        ControllerAdapter(
            hashMapOf(
                WelcomeButtonDelegate.entry { action -> handleOnClick(action) },
                OptionsDelegate.entry { action -> handleOnClick(action) }
            )
        )
    }
    /**
     * Starts with an Undetermined page and a Permissions page that has no warnings; updatePages
     * later clears and refills this list.
     */
    private val pageItems by lazy {
        mutableListOf<PermissionState>(
            PermissionState.Undetermined.INSTANCE,
            buildState()
        )
    }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        DelegateAdapter(eventDelegates, pageItems, null)
    }

    private val profileRepository by inject { profileHeaderController.profileManager }

    private fun handleOnClick(eventBinding: OnboardingPageEventBinding) {
        when (eventBinding) {
            is OnboardingPageEventBinding.Login -> WalletRouter.open(this)
            is OnboardingPageEventBinding.Guest -> goToMain()
            is OnboardingPageEventBinding.SignUp -> requestContactsPermission()
            is OnboardingPageEventBinding.Skip -> showPermissionRationale()
        }
    }

    private fun goToMain() {
        startActivity(Intent(this, NewLayoutActivity::class.java))
        finish()
    }

    /**
     * Grant states are read from PermissionUtils on each call, so a rebuild after a permission
     * result shows the current grants; the warning flags come only from the caller.
     */
    private fun buildState(
        locationWarning: Boolean = false,
        contactsWarnings: Boolean = false
    ): Permissions {
        val hasLocationPermission = PermissionUtils.hasLocationPermission(this)
        val showWorksWithList = locationWarning
        val showGroupList = contactsWarnings
        val hasContactPermissions = PermissionUtils.hasAccountPermissions(this)

        return Permissions(
            showWorksWithList,
            hasLocationPermission,
            showGroupList,
            hasContactPermissions
        )
    }

    /**
     * If the permission is already granted, no request is made and no result callback follows, so
     * the pages stay as they are.
     */
    private fun requestContactsPermission() {
        if (!PermissionUtils.hasAccountPermissions(this)) {
            PermissionUtils.requestAccountPermissions(this, REQUEST_ACCOUNT_PERMISSION)
        }
    }

    /**
     * The dialog appears only while location is not granted. Its positive button starts the system
     * request, whose result returns under REQUEST_PERMISSIONS_LOCATION; the negative button just
     * dismisses it.
     */
    private fun showPermissionRationale() {
        if (!PermissionUtils.hasLocationPermission(this)) {
            PermissionRequestMaterialDialog
                .createBuilder(this)
                .apply { title(R.string.allow_location) }
                .setAnimationRes(R.raw.location_permission_animation)
                .setHideNegativeButton(false)
                .setIconRes(
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        R.drawable.ic_locate_highlight
                    } else {
                        R.drawable.ic_locate
                    }
                )
                .setMessageRes(R.string.location_dialog_description)
                .onPositive { _, _ ->
                    PermissionUtils.requestLocationPermissions(this, REQUEST_PERMISSIONS_LOCATION)
                }
                .onNegative { dialog, _ ->
                    dialog?.dismiss()
                }
                .cancelable(true)
                .show()
        }
    }

    override fun setupComponents(appComponent: AppComponent) {
    }

    /**
     * Every emission with a present profile and a non-null email smooth-scrolls to the last page,
     * which is index 1 when there are two pages; errors are logged.
     */
    private fun observeProfileForEmail() {
        addDisposable(
            profileRepository.observeState()
                .filter { it.isPresent && it.value?.email != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    binding.pager.setCurrentItem(adapter.itemCount - 1, true)
                }, { Logger.logException(it) })
        )
    }

    /**
     * The whole page list is replaced, and notifyDataSetChanged then redraws every page.
     */
    private fun updatePages(state: List<PermissionState>) {
        pageItems.clear()
        pageItems.addAll(state)
        adapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkthroughBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pressing the primary button always goes to the main screen, whatever page is showing.
        binding.primaryButton.setOnClickListener(this::onContinueClick)

        // Reading adapter here creates it lazily; the adapter is set before the profile observer
        // starts, since that observer reads both binding and adapter.
        binding.pager.adapter = adapter

        observeProfileForEmail()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A single denied entry counts as denial, and so does an empty result array, as with a
        // cancelled request.
        when (requestCode) {
            // For example, grantResults of GRANTED and DENIED counts as a denial and sets only the
            // location warning.
            REQUEST_PERMISSIONS_LOCATION -> {
                val didDeny =
                    grantResults.isEmpty() || grantResults.any { it == PackageManager.PERMISSION_DENIED }
                if (didDeny) {
                    updatePages(
                        listOf(
                            PermissionState.Undetermined.INSTANCE,
                            buildState(locationWarning = true, contactsWarnings = false)
                        )
                    )
                } else {
                    updatePages(
                        listOf(
                            PermissionState.Undetermined.INSTANCE,
                            buildState(locationWarning = false, contactsWarnings = false)
                        )
                    )
                }
            }
            // A denial here sets only the contacts warning, and a grant clears both warnings.
            REQUEST_ACCOUNT_PERMISSION -> {
                val didDeny =
                    grantResults.isEmpty() || grantResults.any { it == PackageManager.PERMISSION_DENIED }
                if (didDeny) {
                    updatePages(
                        listOf(
                            PermissionState.Undetermined.INSTANCE,
                            buildState(locationWarning = false, contactsWarnings = true)
                        )
                    )
                } else {
                    updatePages(
                        listOf(
                            PermissionState.Undetermined.INSTANCE,
                            buildState(locationWarning = false, contactsWarnings = false)
                        )
                    )
                }
            }
        }
    }

    private fun onContinueClick(view: View) {
        goToMain()
    }

    companion object {
        /**
         * These codes tell the two permission requests apart in onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSIONS_LOCATION: Int = 1000
        private const val REQUEST_ACCOUNT_PERMISSION: Int = 1001

        /**
         * Copies the action, data and extras from the calling activity's intent, so any incoming
         * link data reaches this screen.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            intent.action = activity.intent.action
            intent.data = activity.intent.data
            intent.putExtras(activity.intent)
            activity.startActivity(intent)
        }
    }
}
