package app.di3;

import okhttp3.Interceptor;

public final class InterceptorFactory implements dagger.internal.Factory<Interceptor> {

  public final AppModule2 module;

  public InterceptorFactory(AppModule2 module) {
    this.module = module;
  }

  public static InterceptorFactory create(AppModule2 module) {
    return new InterceptorFactory(module);
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(this.module);
  }

  /**
   * The Interceptor supplied here comes from AppModule2.provideCacheInterceptor, not the logging
   * interceptor.
   */
  public static Interceptor provideInterceptor(AppModule2 instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCacheInterceptor());
  }
}
