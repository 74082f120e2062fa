package app.list.numbered

import api.ApiService
import apikey.ApiKeyProvider
import app.rx.RxConverters
import coupons.FirebaseTokenProvider
import io.reactivex.rxjava3.core.Single
import model.NumberedItem

/**
 * The rewards leaderboard that LeaderboardFragment shows: the backend's ranking, asked for with
 * the app's key and the user's ID token (as the other calls of a signed-in user are).
 */
class LeaderboardSource(
    private val apiKeyProvider: ApiKeyProvider,
    private val api: ApiService,
    private val tokens: FirebaseTokenProvider
) {
    fun observeLeaderboard(): Single<List<NumberedItem>> =
        RxConverters.convert(tokens.getCredentials(false).flatMap { api.getLeaderboard(apiKeyProvider.apiKey, it.token) })
}
