/*
 * Supplies the UserApi built by NetworkModule.provideAuthService from an ApiService and a
 * DealsCache. Each get requests both from raw providers, in that order, casts them, and passes
 * them to the static provideUserApi, which throws NullPointerException if the module returns null.
 * The result is not kept by this factory.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import app.backend.UserApi;
import cache.DealsCache;

public final class UserApiFactory implements dagger.internal.Factory<UserApi> {
  public final NetworkModule module;
  /**
   * Its value is cast to ApiService in get, not to a ClientConfig type.
   */
  public final javax.inject.Provider clientConfigProvider;
  public final javax.inject.Provider dealsCacheProvider;

  public UserApiFactory(
      NetworkModule module,
      javax.inject.Provider clientConfigProvider,
      javax.inject.Provider dealsCacheProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.dealsCacheProvider = dealsCacheProvider;
  }

  public static UserApiFactory create(
      NetworkModule module,
      javax.inject.Provider clientConfigProvider,
      javax.inject.Provider dealsCacheProvider) {
    return new UserApiFactory(module, clientConfigProvider, dealsCacheProvider);
  }

  @Override
  public UserApi get() {
    return provideUserApi(
        this.module,
        (ApiService) this.clientConfigProvider.get(),
        (DealsCache) this.dealsCacheProvider.get());
  }

  public static UserApi provideUserApi(NetworkModule instance,
      ApiService clientConfig, DealsCache dealsCache) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideAuthService(clientConfig, dealsCache));
  }
}
