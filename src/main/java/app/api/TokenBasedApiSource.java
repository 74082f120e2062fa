/*
 * Supplies results as an RxJava 3 Single by chaining two RxJava 1 calls: it first asks the token
 * provider for credentials, then calls getStores with the fixed API key and the token from those
 * credentials. RxConverters bridges the chain, so the RxJava 1 side is subscribed afresh for each
 * subscriber of the returned Single and does nothing until then.
 */
package app.api;

import androidx.annotation.NonNull;

import app.rx.RxConverters;

import api.ApiService;

import coupons.FirebaseTokenProvider;

import org.jetbrains.annotations.NotNull;

import rx.Single;


import kotlin.jvm.internal.Intrinsics;

public final class TokenBasedApiSource implements ResultSource {

    @NotNull
    public final String apiKey;
    @NotNull
    public final ApiService api;
    @NotNull
    public final FirebaseTokenProvider firebaseTokenProvider;

    @NonNull
    @Override
    public io.reactivex.rxjava3.core.Single get() {
        // flatMap runs getStores only after credentials arrive, so an error from the provider ends
        // the chain without the API being called.
        final Single tokenSingle = firebaseTokenProvider.getCredentials(true).flatMap((credentials) -> api.getStores(apiKey, credentials.getToken()));
        Intrinsics.checkNotNullExpressionValue(tokenSingle, "flatMap(...)");
        return RxConverters.singleToMaybe(tokenSingle);
    }

    /**
     * Each argument goes through an Intrinsics null check, so a null throws here rather than later
     * inside get.
     */
    public TokenBasedApiSource(@NotNull String apiKey, @NotNull ApiService api, @NotNull FirebaseTokenProvider firebaseTokenProvider) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(firebaseTokenProvider, "firebaseTokenProvider");
        this.apiKey = apiKey;
        this.api = api;
        this.firebaseTokenProvider = firebaseTokenProvider;
    }
}
