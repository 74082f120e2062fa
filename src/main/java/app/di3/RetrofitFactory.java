package app.di3;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Provides the Retrofit instance. */
public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {

  public final AppModule2 module;
  public final javax.inject.Provider gsonProvider;
  public final javax.inject.Provider httpClientProvider;

  /**
   * Both providers share one declared type; passing httpClient before gson compiles and fails only
   * as a ClassCastException in get.
   */
  public RetrofitFactory(
      AppModule2 module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static RetrofitFactory create(
      AppModule2 module,
      javax.inject.Provider gsonProvider,
      javax.inject.Provider httpClientProvider) {
    return new RetrofitFactory(module, gsonProvider, httpClientProvider);
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every call, so each get goes back to AppModule2.provideRetrofit.
    return provideRetrofit(
        this.module, (Gson) this.gsonProvider.get(), (OkHttpClient) this.httpClientProvider.get());
  }

  public static Retrofit provideRetrofit(AppModule2 instance,
      Gson gson,
      OkHttpClient httpClient) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideRetrofit(gson, httpClient));
  }
}
