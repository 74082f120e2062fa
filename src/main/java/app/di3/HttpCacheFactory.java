package app.di3;

import android.app.Application;
import okhttp3.Cache;

public final class HttpCacheFactory implements dagger.internal.Factory<Cache> {

  public final AppModule2 module;
  public final javax.inject.Provider applicationProvider;

  public HttpCacheFactory(AppModule2 module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static HttpCacheFactory create(
      AppModule2 module, javax.inject.Provider applicationProvider) {
    return new HttpCacheFactory(module, applicationProvider);
  }

  @Override
  public Cache get() {
    // The Application is requested again on every call, so each get goes through
    // AppModule2.provideHttpCache anew.
    return provideHttpCache(this.module, (Application) this.applicationProvider.get());
  }

  public static Cache provideHttpCache(AppModule2 instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHttpCache(application));
  }
}
