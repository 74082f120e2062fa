/*
 * Gets a backend session in two steps: it asks the token provider for credentials, then calls the
 * backend's authenticate with the current API key and the credentials' token. The authenticate
 * call is made inside flatMap, so it runs only after credentials arrive. The chain is built on the
 * older rx Single and converted by RxConverters into the rxjava3 Single the interface returns.
 */
package app.auth;

import api.ApiService;

import apikey.ApiKeyProvider;

import coupons.FirebaseAuthCredentials;
import coupons.FirebaseTokenProvider;

import app.rx.RxConverters;

import rx.Single;


import kotlin.jvm.functions.Function1;

public final class FirebaseSessionSource implements SessionSource {

    public final ApiKeyProvider apiKeyProvider;

    public final ApiService backendApi;

    public final FirebaseTokenProvider firebaseTokens;

    public FirebaseSessionSource(ApiKeyProvider apiKeyProvider, ApiService api, FirebaseTokenProvider firebaseTokenProvider) {
        this.apiKeyProvider = apiKeyProvider;
        this.backendApi = api;
        this.firebaseTokens = firebaseTokenProvider;
    }

    /**
     * Casts whatever the mapper returns to Single, so a mapper yielding any other type fails here.
     */
    public static final Single invokeMapper(Function1 mapper, Object input) {
        return (Single) mapper.invoke(input);
    }

    public static final Single createSession(FirebaseSessionSource source, FirebaseAuthCredentials credentials) {
        return source.backendApi.authenticate(source.apiKeyProvider.getApiKey(), credentials.getToken());
    }

    @Override
    public io.reactivex.rxjava3.core.Single observeSession() {
        Single tokenAcquisition = this.firebaseTokens.getCredentials(false);
        final Function1 toSession = credentials -> createSession(this, (FirebaseAuthCredentials) credentials);
        return RxConverters.singleToMaybe(tokenAcquisition.flatMap(credentials -> invokeMapper(toSession, credentials)));
    }
}
