/*
 * Produces a token by chaining two asynchronous steps. firebaseTokenProvider.getCredentials(false)
 * supplies Firebase credentials, and the token from those credentials is sent with the stored
 * apiToken to api.fetchApiToken. The value that fetchApiToken emits becomes the result of getToken
 * after RxConverters adapts the stream. An error from either step ends the stream with that error.
 */
package app.auth2;

import api.ApiService;

import app.rx.RxConverters;

import coupons.FirebaseAuthCredentials;
import coupons.FirebaseTokenProvider;

import rx.Single;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Asks the backend for the signed-in user's surveys by sending the stored apiToken (the API key)
 * together with the Firebase token to fetchApiToken.
 */
public final class ApiTokenProvider implements TokenProvider {
    public final String apiToken;
    public final ApiService api;
    public final FirebaseTokenProvider firebaseTokenProvider;

    public ApiTokenProvider(String apiToken, ApiService api, FirebaseTokenProvider firebaseTokenProvider) {
        Intrinsics.checkNotNullParameter(apiToken, "apiToken");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(firebaseTokenProvider, "firebaseTokenProvider");
        this.apiToken = apiToken;
        this.api = api;
        this.firebaseTokenProvider = firebaseTokenProvider;
    }

    private final Single requestToken(FirebaseAuthCredentials firebaseAuthCredentials) {
        // The last argument is always false for this provider.
        return this.api.fetchApiToken(this.apiToken, firebaseAuthCredentials.getToken(), false);
    }

    @Override
    public io.reactivex.rxjava3.core.Single getToken() {
        Single credentials = this.firebaseTokenProvider.getCredentials(false);
        Function1 requestApiToken = credential -> requestToken((FirebaseAuthCredentials) credential);
        // flatMap starts the backend request only after the credentials have been emitted, so
        // fetchApiToken never runs if getCredentials fails.
        Single tokenRequest = credentials.flatMap(authCredentials -> (Single) requestApiToken.invoke(authCredentials));
        Intrinsics.checkNotNullExpressionValue(tokenRequest, "flatMap(...)");
        // Converted to the RxJava 3 Single that TokenProvider returns.
        return RxConverters.singleToMaybe(tokenRequest);
    }
}
