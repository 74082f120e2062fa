/*
 * Dagger factory that produces a ResultSource from AppModule.provideMarketService. Each get call
 * fetches an ApiService and a FirebaseTokenProvider from its two providers and passes them in that
 * order. A null result throws.
 */
package app.di3;

import app.api.ResultSource;
import api.ApiService;
import coupons.FirebaseTokenProvider;

public final class RepositoryFactory2 implements dagger.internal.Factory {
    public final AppModule module;

    public final javax.inject.Provider clientProvider;

    /**
     * This provider must supply a FirebaseTokenProvider, because get casts its value to that type.
     */
    public final javax.inject.Provider configProvider;

    public RepositoryFactory2(
            AppModule module,
            javax.inject.Provider clientProvider, javax.inject.Provider configProvider
    ) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static RepositoryFactory2 create(
            AppModule module,
            javax.inject.Provider clientProvider, javax.inject.Provider configProvider
    ) {
        return new RepositoryFactory2(module, clientProvider, configProvider);
    }

    /**
     * Being static, this can be called without a factory instance. get also routes through it, so
     * both paths share the same null check.
     */
    public static ResultSource provideRepository(
            AppModule instance, ApiService client, FirebaseTokenProvider tokenProvider
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMarketService(client, tokenProvider));
    }

    @Override
    public ResultSource get() {
        return provideRepository(module, (ApiService) clientProvider.get(), (FirebaseTokenProvider) configProvider.get());
    }
}
