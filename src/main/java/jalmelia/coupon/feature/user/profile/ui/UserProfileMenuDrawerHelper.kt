/*
 * Keeps a navigation drawer header in step with the profile stream from ProfileManager. The
 * subscription starts at construction. Each emission is moved to the main thread and routed to
 * either the login state or the profile state, which toggles header sections and fills in name,
 * e-mail, avatar, pending cash-out and reward progress. Views live in a HeaderViewHolder made by
 * createDrawerHeader and are reached only through safe calls, so emissions that arrive before it
 * exists change only the recorded state. Logout needs a confirmation dialog, and avatar-change
 * taps are published through avatarClicks.
 */
package jalmelia.coupon.feature.user.profile.ui

import android.app.Activity
import di.AppContainer
import features.ProfileFeatures
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import image.ImageLoader
import logging.LogTags
import params.ParameterDefault
import params.booleanValue
import params.stringValue
import params.stringValueOrDefault
import profile.ProfileManager
import rewarddata.RewardProgressConfig
import rewards.RewardProgressParameter
import cashout.CashOutParameters
import jalmelia.coupon.R
import jalmelia.coupon.feature.user.profile.model.UserProfile
import jalmelia.coupon.tools.ErrorLogger
import jalmelia.coupon.tools.Optional
import views.hide
import views.setVisible
import views.show
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mikepenz.materialdrawer.holder.DimenHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Binds the user's profile state to the menu drawer header.
 */
class UserProfileMenuDrawerHelper(
    private val profileManager: ProfileManager,
    private val imageLoader: ImageLoader
) {
    /**
     * Null until createDrawerHeader runs.
     */
    private var viewHolder: HeaderViewHolder? = null
    /**
     * Held so that disposeProfileSubscription can stop the profile stream started in init.
     */
    private var profileSubscription: Disposable? = null
    /**
     * Makes playLoginAnimation start the animation at most once per helper instance.
     */
    private var animationStarted: Boolean = false
    /**
     * Last state applied; null until the first profile emission.
     */
    private var state: DrawerProfileState? = null

    /** Emits when the avatar change button is clicked. */
    private val avatarImageChangeClicks = BehaviorSubject.create<Unit>()
    /**
     * Exposed through hide() so callers can observe taps but cannot push into the subject. Because
     * it is a BehaviorSubject, a new subscriber also receives the most recent tap.
     */
    val avatarClicks: Observable<Unit>
        get() = avatarImageChangeClicks.hide()

    enum class DrawerProfileState {
        LOGIN,
        PROFILE
    }

    init {
        subscribeToProfile()
    }

    private fun showLoginState() {
        // Repeated empty emissions return early, so the profile views are not hidden and reset
        // again while the header already shows the login state.
        if (state == DrawerProfileState.LOGIN) return

        state = DrawerProfileState.LOGIN
        viewHolder?.logoutButton?.hide()
        viewHolder?.loginView?.show()
        viewHolder?.loginHolder?.rootView?.show()
        viewHolder?.profileHolder?.apply {
            rootView.hide()
            reset()
        }
    }

    /**
     * Unlike the login path, this has no early return and always rebinds, because each new profile
     * value may carry a changed name, avatar, cash-out amount or point count.
     */
    private fun showProfileState(profile: UserProfile) {
        state = DrawerProfileState.PROFILE
        viewHolder?.logoutButton?.show()
        viewHolder?.loginView?.hide()
        viewHolder?.loginHolder?.rootView?.hide()
        viewHolder?.profileHolder?.apply {
            rootView.show()
            emailView.text = profile.email
            nameView.text = profile.name
            // The name is nullable, and the view is hidden when it is absent.
            nameView.setVisible(profile.name != null)
            bindAvatar(profile, this)
            bindPendingCashOut(profile, pendingCashOutHolder)
            bindLogoutRow(this)
        }
        viewHolder?.rewardsHolder?.apply {
            bindRewardsProgress(profile, this)
        }
    }

    private fun bindProfileChange(profile: Optional<UserProfile>) {
        if (profile.isPresent()) {
            showProfileState(profile.get())
        } else {
            showLoginState()
        }
    }

    private fun bindAvatar(profile: UserProfile, holder: ProfileHolder) {
        profile.image?.apply {
            holder.avatarView.setState(2)
            imageLoader.load(this, holder.avatarView)
        } ?: run {
            // Falls back to the first letter of the name, or of the e-mail when there is no name
            val text = (profile.name?.first()?.toString() ?: profile.email.first().toString()).uppercase()
            // For example, a null name and an e-mail starting with "k" give "K".
            holder.avatarView.setText(text)
            holder.avatarView.setState(1)
        }
    }

    private fun bindLogoutRow(holder: ProfileHolder) {
        // The same feature flag decides both visibility and whether the click listener is
        // attached.
        holder.avatarChangeButton.setVisible(ProfileFeatures.AvatarChange.booleanValue(holder.rootView.context))
        if (ProfileFeatures.AvatarChange.booleanValue(holder.rootView.context)) {
            holder.avatarChangeButton.setOnClickListener { avatarImageChangeClicks.onNext(Unit) }
        }
    }

    private fun bindRewardsProgress(profile: UserProfile, holder: RewardsHolder) {
        // When the rewards parameter is off, the section is hidden and no config is parsed.
        if (!RewardProgressParameter.booleanValue(holder.rootView.context)) {
            holder.rootView.hide()
            return
        }

        val context = holder.rootView.context
        val json = RewardProgressParameter.RewardProgressData.stringValueOrDefault(
            context,
            ParameterDefault(RewardProgressParameter.RewardProgressData)
        )
        // Any exception from parsing, such as malformed JSON, is logged and treated like a missing
        // config, so the section is hidden instead of the error propagating.
        val config = try {
            AppContainer.from(context).gson().fromJson(json, RewardProgressConfig::class.java)
        } catch (e: Throwable) {
            ErrorLogger.error(
                LogTags.of(RewardProgressParameter.RewardProgressData),
                "There was an error getting value of JsonParameter",
                e
            )
            null
        }
        // Gson can also return null without throwing, for example for empty input, so this check
        // covers both outcomes.
        if (config == null) {
            holder.rootView.hide()
            return
        }

        holder.progressText.text = holder.rootView.context.getString(
            R.string.user_profile_drawer_rewards_progress_text,
            profile.rewardPoints,
            config.targetPoints
        )
        // Both values are truncated to Int. With 40 reward points and a target of 100, the bar
        // shows 40 of 100, and the text above is formatted from the same two numbers.
        holder.progressBar.max = config.targetPoints.toInt()
        holder.progressBar.progress = profile.rewardPoints.toInt()
        holder.rootView.show()
    }

    private fun bindPendingCashOut(profile: UserProfile, holder: PendingCashOutHolder) {
        // A null amount and an amount of exactly 0.0 both hide the row. Any other value, including
        // a negative one, is put into the parameter's text template with String.format.
        if (profile.pendingCashOut != null && profile.pendingCashOut != 0.0) {
            holder.amountView.text = CashOutParameters.PendingCashOutText
                .stringValue(holder.rootView.context)
                .format(profile.pendingCashOut)
            holder.rootView.show()
        } else {
            holder.rootView.hide()
        }
    }

    private fun performLogout(drawer: Drawer) {
        drawer.closeDrawer()
        profileManager.logout()
    }

    /**
     * Works on the builder, so the header layout and height are fixed before the Drawer exists.
     * createDrawerHeader is then given the built drawer.
     */
    fun configureDrawerHeader(builder: DrawerBuilder): DrawerBuilder {
        return builder
            .withHeader(R.layout.menu_drawer_header_v2)
            .withHeaderHeight(DimenHolder.fromResource(R.dimen.login_v2_drawer_header_height))
    }

    fun disposeProfileSubscription() {
        // Until this runs, the profile stream keeps referencing this helper and, through
        // viewHolder, the header views.
        profileSubscription?.dispose()
    }

    fun playLoginAnimation() {
        if (!animationStarted) {
            viewHolder?.loginHolder?.animationView?.playAnimation()
            animationStarted = true
        }
    }

    fun createDrawerHeader(activity: Activity, drawer: Drawer) {
        // Replaces any earlier holder. The logout listener captures this activity and drawer.
        viewHolder = HeaderViewHolder(drawer, profileManager)
        viewHolder?.logoutButton?.setOnClickListener { showLogoutDialog(activity, drawer) }
    }

    private fun showLogoutDialog(activity: Activity, drawer: Drawer) {
        // Uses the logout button's context for the dialog. When no header holder exists, no dialog
        // is shown.
        viewHolder?.logoutButton?.context?.apply {
            MaterialAlertDialogBuilder(this, R.style.MaterialDialog)
                .setTitle(R.string.profile_drawer_logout_dialog_title)
                .setMessage(R.string.profile_drawer_logout_dialog_text)
                .setPositiveButton(R.string.button_yes) { di, _ ->
                    performLogout(drawer)
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                .show()
        }
    }

    private fun subscribeToProfile() {
        // doOnNext logs on the upstream thread before observeOn. Binding then runs on the main
        // thread because it touches views.
        profileManager.observeProfile()
            .doOnNext { ErrorLogger.debug(LogTags.of(this), "Received profile update: $it") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::bindProfileChange)
            .apply { profileSubscription = this }
    }
}
