package app.di3;

import module.NetworkModule;

import api.GsonApiClient;
import com.google.gson.Gson;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds a GsonApiClient from a Gson and an OkHttpClient. Both sources are read on every get(), so
 * the factory itself holds no client.
 */
public final class GatewayFactory implements Factory<GsonApiClient> {
  public final NetworkModule module;

  public final Provider<Gson> gsonProvider;

  public final Provider<OkHttpClient> clientProvider;

  public GatewayFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public GsonApiClient get() {
    return provideInstance(module, gsonProvider.get(), clientProvider.get());
  }

  public static GatewayFactory create(
      NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> clientProvider) {
    return new GatewayFactory(module, gsonProvider, clientProvider);
  }

  /**
   * Gson comes before OkHttpClient here and in provideGsonApiClient. get() resolves them in that
   * same order.
   */
  public static GsonApiClient provideInstance(
      NetworkModule module, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(module.provideGsonApiClient(gson, okHttpClient));
  }
}
