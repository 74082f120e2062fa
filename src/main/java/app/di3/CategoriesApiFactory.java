package app.di3;

import android.app.Application;
import app.backend.CategoriesApi;
import cache.DealsCache;
import cache.ObjectSerializer;

public final class CategoriesApiFactory implements p7.c_2<CategoriesApi> {

  public final AppModule3 appModule;
  public final k8.a_2 dealsCacheProvider;
  public final k8.a_2 objectSerializerProvider;
  public final k8.a_2 applicationProvider;

  /**
   * The three providers share one declared type, so a swapped order compiles and only fails as a
   * ClassCastException in get.
   */
  public CategoriesApiFactory(
      AppModule3 appModule,
      k8.a_2 dealsCacheProvider,
      k8.a_2 objectSerializerProvider,
      k8.a_2 applicationProvider) {
    this.appModule = appModule;
    this.dealsCacheProvider = dealsCacheProvider;
    this.objectSerializerProvider = objectSerializerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CategoriesApiFactory create(
      AppModule3 appModule,
      k8.a_2 dealsCacheProvider, k8.a_2 objectSerializerProvider,
      k8.a_2 applicationProvider) {
    return new CategoriesApiFactory(appModule, dealsCacheProvider, objectSerializerProvider, applicationProvider);
  }

  @Override
  public CategoriesApi get() {
    return provideCategoriesApi(this.appModule, (DealsCache) this.dealsCacheProvider.get(),
        (ObjectSerializer) this.objectSerializerProvider.get(),
        (Application) this.applicationProvider.get());
  }

  public static CategoriesApi provideCategoriesApi(
          AppModule3 instance, DealsCache dealsCache, ObjectSerializer objectSerializer, Application application) {
    // AppModule3 constructs a new StoreRepository for every call of this method.
    return p7.b_2.d(
        instance.provideCategoriesApi(dealsCache, objectSerializer, application));
  }
}
