package jalmelia.coupon.feature.user.settings

import api.ApiService
import coupons.FirebaseTokenProvider
import app.rx.RxConverters
import io.reactivex.rxjava3.core.Completable as Completion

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
        // The token provider and the API are RxJava 1; the repository hands out an RxJava 3
        // Completable (RxConverters bridges it and unsubscribes on dispose).
        return RxConverters.completableToSingle(
            firebaseTokenProvider
                .getCredentials(false)
                .flatMapCompletable { credentials ->
                    api.updateSettings(apiToken, credentials.token, settings)
                }
        )
    }
}
