package app.api.remote;

import app.lookup.StringSingleResolver;

import api.ApiService;

import rx.Single;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves a string by calling the API together with the key fixed at construction.
 */
public final class UrlFetcher implements StringSingleResolver {

    public final String apiKey;
    public final ApiService api;

    public UrlFetcher(String apiKey, ApiService apiService) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(apiService, "api");

        this.apiKey = apiKey;
        this.api = apiService;
    }

    @Override
    public Single lookup(String key) {
        Intrinsics.checkNotNullParameter(key, "url");

        // Nothing is cached here. Every lookup goes to api.fetch.
        return api.fetch(key, apiKey);
    }
}
