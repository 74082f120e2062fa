package app.di3;

import android.app.Application;
import okhttp3.Cache;

public final class HttpCacheFactory implements p7.c_2<Cache> {

  public final AppModule2 module;
  public final k8.a_2 applicationProvider;

  public HttpCacheFactory(AppModule2 module, k8.a_2 applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static HttpCacheFactory create(
      AppModule2 module, k8.a_2 applicationProvider) {
    return new HttpCacheFactory(module, applicationProvider);
  }

  @Override
  public Cache get() {
    // The Application is requested again on every call, so each get goes through
    // AppModule2.provideHttpCache anew.
    return provideHttpCache(this.module, (Application) this.applicationProvider.get());
  }

  public static Cache provideHttpCache(AppModule2 instance, Application application) {
    return p7.b_2.d(instance.provideHttpCache(application));
  }
}
