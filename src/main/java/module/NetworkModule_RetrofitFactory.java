/*
 * Builds a Retrofit from a Gson and an OkHttpClient via NetworkModule.provideRetrofit. get casts
 * the two raw provider values and forwards them, with the stored module, to the static
 * provideRetrofit, which throws NullPointerException if the module returns null.
 */
package module;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Provides the Retrofit instance. */
public final class NetworkModule_RetrofitFactory implements dagger.internal.Factory<Retrofit> {

  public final NetworkModule module;
  /**
   * Read first in get and cast to Gson; a value of another type throws ClassCastException.
   */
  public final javax.inject.Provider gsonProvider;
  /**
   * Read second in get and cast to OkHttpClient; a value of another type throws
   * ClassCastException.
   */
  public final javax.inject.Provider httpClientProvider;

  public NetworkModule_RetrofitFactory(
      NetworkModule module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static NetworkModule_RetrofitFactory create(
      NetworkModule module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    return new NetworkModule_RetrofitFactory(module, gsonProvider, httpClientProvider);
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every call, so each get goes back to NetworkModule.provideRetrofit.
    return provideRetrofit(
        this.module, (Gson) this.gsonProvider.get(), (OkHttpClient) this.httpClientProvider.get());
  }

  public static Retrofit provideRetrofit(NetworkModule instance,
      Gson gson,
      OkHttpClient httpClient) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideRetrofit(gson, httpClient));
  }
}
