/*
 * Builds AsyncLoader instances for the graph from four raw providers plus a NetworkModule. Each
 * get requests all four dependencies anew, casts them, and routes them through the static
 * provideAsyncLoader, which can also be called directly with ready-made arguments. A null from the
 * module surfaces as NullPointerException at that point. Nothing is stored between calls, so each
 * get repeats the module call.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import app.loading.AsyncLoader;
import cache.DealsCache;
import com.google.gson.Gson;
import coupons.FirebaseTokenProvider;

public final class AsyncLoaderFactory implements dagger.internal.Factory<AsyncLoader> {
  public final NetworkModule module;
  /**
   * Its value is cast to ApiService in get, not to a ClientConfig type.
   */
  public final javax.inject.Provider clientConfigProvider;
  public final javax.inject.Provider dealsCacheProvider;
  public final javax.inject.Provider gsonProvider;
  public final javax.inject.Provider tokenProvider;

  public AsyncLoaderFactory(
          NetworkModule module,
          javax.inject.Provider clientConfigProvider,
          javax.inject.Provider dealsCacheProvider,
          javax.inject.Provider gsonProvider,
          javax.inject.Provider tokenProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.dealsCacheProvider = dealsCacheProvider;
    this.gsonProvider = gsonProvider;
    this.tokenProvider = tokenProvider;
  }

  public static AsyncLoaderFactory create(
      NetworkModule module,
      javax.inject.Provider clientConfigProvider,
      javax.inject.Provider dealsCacheProvider,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider tokenProvider) {
    return new AsyncLoaderFactory(
        module, clientConfigProvider, dealsCacheProvider, gsonProvider, tokenProvider);
  }

  @Override
  public AsyncLoader get() {
    // clientConfigProvider must yield an ApiService and tokenProvider a FirebaseTokenProvider; the
    // result comes from NetworkModule.provideOfferService.
    return provideAsyncLoader(
        this.module,
        (ApiService) this.clientConfigProvider.get(),
        (DealsCache) this.dealsCacheProvider.get(),
        (Gson) this.gsonProvider.get(),
        (FirebaseTokenProvider) this.tokenProvider.get());
  }

  /**
   * Static, so it needs no factory instance; beyond calling the module it adds only the null check
   * on the module's return value.
   */
  public static AsyncLoader provideAsyncLoader(
          NetworkModule instance, ApiService clientConfig, DealsCache dealsCache,
          Gson gson, FirebaseTokenProvider tokenProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideOfferService(clientConfig, dealsCache, gson, tokenProvider));
  }
}
