package module;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_LoggingInterceptorFactory implements dagger.internal.Factory<HttpLoggingInterceptor> {

  public final NetworkModule module;

  public NetworkModule_LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_LoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_LoggingInterceptorFactory(module);
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(this.module);
  }

  /**
   * Static so a caller holding only the module can get the interceptor; a null module throws
   * NullPointerException.
   */
  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
