/*
 * Assembles an OkHttpClient for the graph from four inputs: an HTTP cache, a logging interceptor,
 * a cache interceptor and a user-agent interceptor. Each get asks all four raw providers, in that
 * order, casts them, and hands them to the static provideOkHttpClient. That method delegates to
 * NetworkModule.provideOkHttpClient and throws NullPointerException on a null result. Because
 * nothing is kept here, two get calls make two module calls; whether they return the same client
 * depends on the module.
 */
package module;

import app.di.UserAgentInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {

  public final NetworkModule module;
  public final javax.inject.Provider httpCacheProvider;
  public final javax.inject.Provider loggingInterceptorProvider;
  /**
   * Cast to the general okhttp3 Interceptor, while the other two interceptor providers are cast to
   * their specific classes.
   */
  public final javax.inject.Provider cacheInterceptorProvider;
  public final javax.inject.Provider userAgentInterceptorProvider;

  public NetworkModule_OkHttpClientFactory(
      NetworkModule module,
      javax.inject.Provider httpCacheProvider,
      javax.inject.Provider loggingInterceptorProvider,
      javax.inject.Provider cacheInterceptorProvider,
      javax.inject.Provider userAgentInterceptorProvider) {
    this.module = module;
    this.httpCacheProvider = httpCacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheInterceptorProvider = cacheInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  public static NetworkModule_OkHttpClientFactory create(
          NetworkModule module,
          javax.inject.Provider httpCacheProvider,
          javax.inject.Provider loggingInterceptorProvider,
          javax.inject.Provider cacheInterceptorProvider,
          javax.inject.Provider userAgentInterceptorProvider) {
    return new NetworkModule_OkHttpClientFactory(
        module,
        httpCacheProvider,
        loggingInterceptorProvider,
        cacheInterceptorProvider,
        userAgentInterceptorProvider);
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(
        this.module,
        (Cache) this.httpCacheProvider.get(),
        (HttpLoggingInterceptor) this.loggingInterceptorProvider.get(),
        (Interceptor) this.cacheInterceptorProvider.get(),
        (UserAgentInterceptor) this.userAgentInterceptorProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance,
      Cache httpCache,
      HttpLoggingInterceptor loggingInterceptor,
      Interceptor cacheInterceptor,
      UserAgentInterceptor userAgentInterceptor) {
    // The cache and interceptors are forwarded unchanged; how they are attached to the client is
    // decided by the module method.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideOkHttpClient(
            httpCache, loggingInterceptor, cacheInterceptor, userAgentInterceptor));
  }
}
