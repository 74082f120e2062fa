package app.di3;

import api.ClientConfig;
import checks.Assertions;
import okhttp3.OkHttpClient;

public final class ClientConfigFactory implements dagger.internal.Factory {
  public final AppModule2 module;
  public final javax.inject.Provider httpClientProvider;

  /**
   * Only stores the module and provider; nothing touches the HTTP client until get or
   * getClientConfig runs.
   */
  public ClientConfigFactory(
      AppModule2 module, javax.inject.Provider httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  public static ClientConfigFactory create(
      AppModule2 module, javax.inject.Provider httpClientProvider) {
    return new ClientConfigFactory(module, httpClientProvider);
  }

  public ClientConfig getClientConfig() {
    // Each call passes a freshly requested client to initClient, which hands it to
    // AppModule2.registerAlvoVelApi.
    initClient(this.module, (OkHttpClient) this.httpClientProvider.get());
    return null;
  }

  @Override
  public Object get() {
    getClientConfig();
    return null;
  }

  public static ClientConfig initClient(AppModule2 instance, OkHttpClient httpClient) {
    // The registration result is not used; the check runs on null.
    instance.registerAlvoVelApi(httpClient);
    Assertions.verify(dagger.internal.Preconditions.checkNotNullFromProvides(null));
    return null;
  }
}
