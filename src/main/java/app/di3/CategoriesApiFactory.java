/*
 * Supplies the CategoriesApi, which AppModule3 implements as a new StoreRepository built from the
 * deals cache, the object serializer and the Application. Each get requests all three from raw
 * providers, casts them and passes them through the static provideCategoriesApi, whose null check
 * throws NullPointerException on a null module result. The static method can also be used with
 * dependencies already in hand.
 */
package app.di3;

import android.app.Application;
import app.backend.CategoriesApi;
import cache.DealsCache;
import cache.ObjectSerializer;

public final class CategoriesApiFactory implements dagger.internal.Factory<CategoriesApi> {

  public final AppModule3 appModule;
  /**
   * Raw providers; get reads them in declaration order and casts them to DealsCache,
   * ObjectSerializer and Application respectively, so a mismatch throws ClassCastException on the
   * first get.
   */
  public final javax.inject.Provider dealsCacheProvider;
  public final javax.inject.Provider objectSerializerProvider;
  public final javax.inject.Provider applicationProvider;

  public CategoriesApiFactory(
      AppModule3 appModule,
      javax.inject.Provider dealsCacheProvider,
      javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider applicationProvider) {
    this.appModule = appModule;
    this.dealsCacheProvider = dealsCacheProvider;
    this.objectSerializerProvider = objectSerializerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CategoriesApiFactory create(
      AppModule3 appModule,
      javax.inject.Provider dealsCacheProvider, javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider applicationProvider) {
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
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideCategoriesApi(dealsCache, objectSerializer, application));
  }
}
