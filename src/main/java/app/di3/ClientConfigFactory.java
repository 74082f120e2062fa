/*
 * Produces a ClientConfig by registering an OkHttpClient with NetworkModule. The factory is
 * declared without a type argument, so the Provider-contract get returns Object and just forwards
 * to the typed getClientConfig. Callers that want a ClientConfig without a cast use
 * getClientConfig or the static initClient.
 */
package app.di3;

import module.NetworkModule;

import api.ClientConfig;
import checks.Assertions;
import okhttp3.OkHttpClient;

public final class ClientConfigFactory implements dagger.internal.Factory {
  public final NetworkModule module;
  public final javax.inject.Provider httpClientProvider;

  public ClientConfigFactory(
      NetworkModule module, javax.inject.Provider httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  public static ClientConfigFactory create(
      NetworkModule module, javax.inject.Provider httpClientProvider) {
    return new ClientConfigFactory(module, httpClientProvider);
  }

  public ClientConfig getClientConfig() {
    // Each call passes a freshly requested client to initClient, which hands it to
    // NetworkModule.registerAlvoVelApi.
    return initClient(this.module, (OkHttpClient) this.httpClientProvider.get());
  }

  @Override
  public Object get() {
    return getClientConfig();
  }

  public static ClientConfig initClient(NetworkModule instance, OkHttpClient httpClient) {
    // The registration result is checked for null and returned.
    ClientConfig config = (ClientConfig) instance.registerAlvoVelApi(httpClient);
    // checkNotNullFromProvides throws NullPointerException on null and otherwise returns its
    // argument, so Assertions.verify receives only a non-null config.
    Assertions.verify(dagger.internal.Preconditions.checkNotNullFromProvides(config));
    return config;
  }
}
