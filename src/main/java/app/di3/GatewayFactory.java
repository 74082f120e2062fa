package app.di3;

import api.GsonApiClient;
import com.google.gson.Gson;
import k8.a_2;
import okhttp3.OkHttpClient;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Builds a GsonApiClient from a Gson and an OkHttpClient. Both sources are read on every get(), so
 * the factory itself holds no client.
 */
public final class GatewayFactory implements c_2<GsonApiClient> {
  public final AppModule2 module;

  public final a_2<Gson> gsonProvider;

  public final a_2<OkHttpClient> clientProvider;

  public GatewayFactory(
      AppModule2 module,
      a_2<Gson> gsonProvider,
      a_2<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public GsonApiClient get() {
    return provideInstance(module, gsonProvider.get(), clientProvider.get());
  }

  public static GatewayFactory create(
      AppModule2 module,
      a_2<Gson> gsonProvider,
      a_2<OkHttpClient> clientProvider) {
    return new GatewayFactory(module, gsonProvider, clientProvider);
  }

  /**
   * Gson comes before OkHttpClient here and in provideGsonApiClient. get() resolves them in that
   * same order.
   */
  public static GsonApiClient provideInstance(
      AppModule2 module, Gson gson, OkHttpClient okHttpClient) {
    return b_2.d(module.provideGsonApiClient(gson, okHttpClient));
  }
}
