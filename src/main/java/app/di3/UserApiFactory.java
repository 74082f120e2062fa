package app.di3;

import api.ApiService;
import app.backend.UserApi;
import cache.DealsCache;

public final class UserApiFactory implements p7.c_2<UserApi> {
  public final AppModule2 module;
  public final k8.a_2 clientConfigProvider;
  public final k8.a_2 dealsCacheProvider;

  /**
   * Both providers share one declared type, so a swapped order compiles and only fails as a
   * ClassCastException in get.
   */
  public UserApiFactory(
      AppModule2 module,
      k8.a_2 clientConfigProvider,
      k8.a_2 dealsCacheProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.dealsCacheProvider = dealsCacheProvider;
  }

  public static UserApiFactory create(
      AppModule2 module,
      k8.a_2 clientConfigProvider,
      k8.a_2 dealsCacheProvider) {
    return new UserApiFactory(module, clientConfigProvider, dealsCacheProvider);
  }

  @Override
  public UserApi get() {
    // The value of clientConfigProvider must be an ApiService, not a ClientConfig.
    return provideUserApi(
        this.module,
        (ApiService) this.clientConfigProvider.get(),
        (DealsCache) this.dealsCacheProvider.get());
  }

  public static UserApi provideUserApi(AppModule2 instance,
      ApiService clientConfig, DealsCache dealsCache) {
    return p7.b_2.d(
        instance.provideAuthService(clientConfig, dealsCache));
  }
}
