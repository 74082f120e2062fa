package app.di3;

import api.ApiService;
import app.loading.AsyncLoader;
import cache.DealsCache;
import com.google.gson.Gson;
import coupons.FirebaseTokenProvider;

public final class AsyncLoaderFactory implements p7.c_2<AsyncLoader> {
  public final AppModule2 module;
  public final k8.a_2 clientConfigProvider;
  public final k8.a_2 dealsCacheProvider;
  public final k8.a_2 gsonProvider;
  public final k8.a_2 tokenProvider;

  /**
   * The four providers share one declared type, so a swapped order compiles and only fails as a
   * ClassCastException in get.
   */
  public AsyncLoaderFactory(
          AppModule2 module,
          k8.a_2 clientConfigProvider,
          k8.a_2 dealsCacheProvider,
          k8.a_2 gsonProvider,
          k8.a_2 tokenProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.dealsCacheProvider = dealsCacheProvider;
    this.gsonProvider = gsonProvider;
    this.tokenProvider = tokenProvider;
  }

  public static AsyncLoaderFactory create(
      AppModule2 module,
      k8.a_2 clientConfigProvider,
      k8.a_2 dealsCacheProvider,
      k8.a_2 gsonProvider,
      k8.a_2 tokenProvider) {
    return new AsyncLoaderFactory(
        module, clientConfigProvider, dealsCacheProvider, gsonProvider, tokenProvider);
  }

  @Override
  public AsyncLoader get() {
    // clientConfigProvider must yield an ApiService and tokenProvider a FirebaseTokenProvider; the
    // result comes from AppModule2.provideOfferService.
    return provideAsyncLoader(
        this.module,
        (ApiService) this.clientConfigProvider.get(),
        (DealsCache) this.dealsCacheProvider.get(),
        (Gson) this.gsonProvider.get(),
        (FirebaseTokenProvider) this.tokenProvider.get());
  }

  public static AsyncLoader provideAsyncLoader(
          AppModule2 instance, ApiService clientConfig, DealsCache dealsCache,
          Gson gson, FirebaseTokenProvider tokenProvider) {
    return p7.b_2.d(
        instance.provideOfferService(clientConfig, dealsCache, gson, tokenProvider));
  }
}
