package app.di3;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements dagger.internal.Factory<HttpLoggingInterceptor> {

  public final AppModule2 module;

  public HttpLoggingInterceptorFactory(AppModule2 module) {
    this.module = module;
  }

  public static HttpLoggingInterceptorFactory create(AppModule2 module) {
    return new HttpLoggingInterceptorFactory(module);
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(this.module);
  }

  /**
   * Static so a caller holding only the module can get the interceptor; a null module throws
   * NullPointerException.
   */
  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(AppModule2 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
