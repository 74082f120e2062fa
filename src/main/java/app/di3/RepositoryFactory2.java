package app.di3;

import app.api.ResultSource;
import app.network.ApiService;
import coupons.FirebaseTokenProvider;

/**
 * Each get() calls provideRepository again, using values fetched from both sources at that moment.
 */
public final class RepositoryFactory2 implements p7.c_2 {
    public final AppModule module;

    public final k8.a_2 clientProvider;

    public final k8.a_2 configProvider;

    public RepositoryFactory2(
            AppModule module,
            k8.a_2 clientProvider, k8.a_2 configProvider
    ) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static RepositoryFactory2 create(
            AppModule module,
            k8.a_2 clientProvider, k8.a_2 configProvider
    ) {
        return new RepositoryFactory2(module, clientProvider, configProvider);
    }

    public static ResultSource provideRepository(
            AppModule instance, ApiService client, FirebaseTokenProvider tokenProvider
    ) {
        return (ResultSource) p7.b_2.d(instance.provideMarketService(client, tokenProvider));
    }

    @Override
    public ResultSource get() {
        // clientProvider must yield an ApiService and configProvider a FirebaseTokenProvider. If
        // they are swapped or wrong, the casts throw.
        return provideRepository(module, (ApiService) clientProvider.get(), (FirebaseTokenProvider) configProvider.get());
    }
}
