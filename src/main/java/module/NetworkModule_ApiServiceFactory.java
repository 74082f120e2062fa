/*
 * Each get call pulls a Gson and an OkHttpClient from the two providers, casts them from the raw
 * Provider type, and hands them with the module to the static provideApiService, which asks the
 * module for a Retrofit-built ApiService on API_BASE_URL.
 */
package module;

import api.ApiService;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/** Provides the backend API (api.ApiService) on the shared Gson and OkHttpClient. */
public final class NetworkModule_ApiServiceFactory implements dagger.internal.Factory<ApiService> {

  public final NetworkModule module;
  public final javax.inject.Provider gsonProvider;
  public final javax.inject.Provider httpClientProvider;

  public NetworkModule_ApiServiceFactory(
      NetworkModule module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static NetworkModule_ApiServiceFactory create(
      NetworkModule module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    return new NetworkModule_ApiServiceFactory(module, gsonProvider, httpClientProvider);
  }

  @Override
  public ApiService get() {
    return provideApiService(
        this.module, (Gson) this.gsonProvider.get(), (OkHttpClient) this.httpClientProvider.get());
  }

  public static ApiService provideApiService(NetworkModule instance, Gson gson, OkHttpClient httpClient) {
    // A null from the module's method makes this throw here instead of entering the graph.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideApiService(gson, httpClient));
  }
}
