/*
 * Keeps the signed-in user's profile in a replayable stream and reloads it whenever the auth state
 * changes or a refresh is requested. Auth state and a refresh signal are combined. Each emission
 * switches to a new profile load for a signed-in, non-anonymous user, or to empty otherwise. The
 * result feeds profileState, which callers read synchronously or observe. The subscription starts
 * in init, so it begins as soon as the presenter is built.
 */
package app.profile

import io.reactivex.rxjava3.subjects.BehaviorSubject
import android.content.Context
import app.auth3.AuthRepository
import app.featureflag.FeatureParamsKt
import app.log.Logger
import app.log.Optional
import app.profile.repository.ProfileRepository
import app.settings2.AppPreferences
import app.ui.inflation.LogTags
import profileimage.ProfileImagePicker
import io.reactivex.rxjava3.core.Observable
import jalmelia.coupon.feature.user.profile.model.UserProfile

class UserProfilePresenter(
    private val repository: ProfileRepository,
    private val authManager: app.auth3.AuthRepository,
    private val settingProvider: AppPreferences,
    private val context: Context
) {

    /**
     * Starts empty, so hasProfile is false and currentProfile is null until a load succeeds.
     */
    private val profileState = BehaviorSubject.createDefault<Optional<UserProfile>>(Optional.empty())
    /**
     * Seeded with Unit, so combineLatest emits on the first auth state without waiting for
     * requestRefresh.
     */
    private val refreshSignal = BehaviorSubject.createDefault(Unit)

    init {
        observeAuthChanges()
    }

    fun observeState(): Observable<Optional<UserProfile>> = profileState.hide()

    fun hasProfile(): Boolean = profileState.value?.isPresent == true

    fun currentProfile(): UserProfile? = profileState.value?.value

    fun requestRefresh() {
        refreshSignal.onNext(Unit)
    }

    fun logout() {
        authManager.signOut()
    }

    fun getAccessToken(): String? = authManager.nonAnonymousId

    private fun observeAuthChanges() {
        // switchMap drops any load still running when a new auth state or refresh arrives, so an
        // older profile can't overwrite a newer result.
        Observable.combineLatest(authManager.observeState(), refreshSignal) { authState, _ -> authState }
            .doOnNext { Logger.debug(LogTags.tagOf(this), "Processing next auth state update: $it") }
            .switchMap { state ->
                // Only a signed-in, non-anonymous user has a profile to load
                if (state is AuthRepository.AuthState.LoggedIn && !state.isAnonymous) {
                    repository.loadProfile(true)
                        .toObservable()
                        .map { userProfile -> userProfile.withStoredSetting()}
                        .map { profile -> Optional.of(profile) }
                        .onErrorReturn { error ->
                            Logger.logException(
                                LogTags.tagOf(this),
                                "There was an error fetching user profile",
                                error
                            )
                            // A failed load is logged and becomes empty instead of an error, so
                            // the stream feeding profileState keeps running after a failure.
                            Optional.empty()
                        }
                } else {
                    Observable.just(Optional.empty<UserProfile>())
                }
            }
            .subscribe(profileState)
    }

    private fun UserProfile.withStoredSetting(): UserProfile {
        // When the flag check fails the loaded profile is kept as is; otherwise a stored non-null
        // custom URL replaces its image.
        if (!FeatureParamsKt.isEnabled(ProfileImagePicker.ProfileImageKillSwitch.instance, context)) {
            return this
        }

        val customImageUrl = settingProvider.userProfileCustomImageUrl
        return if (customImageUrl != null) {
            copy(image = customImageUrl)
        } else {
            this
        }
    }
}
