/*
 * Forwards a token, its type and the API key to the sendToken request, and hands the resulting
 * Completable to PasswordResetApi callers.
 */
package app.repository;

import api.ApiService;

import app.backend.PasswordResetApi;

import kotlin.jvm.internal.Intrinsics;

import rx.Completable;

public final class TokenRepository implements PasswordResetApi {
    public final String apiKey;
    public final ApiService api;

    public TokenRepository(String apiKey, ApiService api) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(api, "api");
        this.apiKey = apiKey;
        this.api = api;
    }

    @Override // app.backend.PasswordResetApi
    public Completable resetPassword(String token, String tokenType) {
        // Only token is null-checked; tokenType goes to sendToken as given, with the API key
        // passed last.
        Intrinsics.checkNotNullParameter(token, "token");
        return this.api.sendToken(token, tokenType, this.apiKey);
    }
}
