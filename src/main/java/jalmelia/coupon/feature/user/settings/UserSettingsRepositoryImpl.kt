package jalmelia.coupon.feature.user.settings

import api.ApiService
import coupons.FirebaseTokenProvider
import completion.Completion
import reactive.toCompletion

internal class UserSettingsRepositoryImpl(
    private val apiToken: String,
    private val api: ApiService,
    private val firebaseTokenProvider: FirebaseTokenProvider
) : UserSettingsRepository {

    /**
     * Firebase credentials come first; if that fails, the error propagates and updateSettings is
     * never called.
     */
    override fun updateUserSettings(settings: UserSettings): Completion {
        return firebaseTokenProvider
            .getCredentials(false)
            .flatMapCompletable { credentials ->
                api.updateSettings(apiToken, credentials.token, settings)
            }
            .toCompletion()
    }
}
