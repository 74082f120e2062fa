/*
 * Supplies AlvoVelConfigStorage objects to the dependency graph. The constructor or create
 * captures the module and three raw providers. Each get asks every provider for a value, casts it,
 * and passes it to the static provideAlvoVelConfigStorage, which delegates to AppModule3 and
 * throws NullPointerException on a null result. Nothing is kept between calls, so any reuse
 * depends on the given providers and the caller.
 */
package app.di3;

import app.analytics3.Analytics;
import cache.DealsCache;
import cache.ObjectSerializer;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;

public final class AlvoVelConfigStorageFactory implements dagger.internal.Factory<AlvoVelConfigStorage> {

  public final AppModule3 appModule;
  /**
   * Raw provider, so get casts its value to DealsCache; a value of another type throws
   * ClassCastException there, not at construction.
   */
  public final javax.inject.Provider dealsCacheProvider;
  public final javax.inject.Provider objectSerializerProvider;
  public final javax.inject.Provider analyticsProvider;

  public AlvoVelConfigStorageFactory(
      AppModule3 appModule,
      javax.inject.Provider dealsCacheProvider,
      javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider analyticsProvider) {
    this.appModule = appModule;
    this.dealsCacheProvider = dealsCacheProvider;
    this.objectSerializerProvider = objectSerializerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static AlvoVelConfigStorageFactory create(
      AppModule3 appModule,
      javax.inject.Provider dealsCacheProvider,
      javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider analyticsProvider) {
    return new AlvoVelConfigStorageFactory(
        appModule, dealsCacheProvider, objectSerializerProvider, analyticsProvider);
  }

  @Override
  public AlvoVelConfigStorage get() {
    // Java evaluates these arguments left to right, so the cache is requested first, then the
    // serializer, then analytics.
    return provideAlvoVelConfigStorage(
        this.appModule,
        (DealsCache) this.dealsCacheProvider.get(),
        (ObjectSerializer) this.objectSerializerProvider.get(),
        (Analytics) this.analyticsProvider.get());
  }

  public static AlvoVelConfigStorage provideAlvoVelConfigStorage(
          AppModule3 instance, DealsCache dealsCache,
          ObjectSerializer objectSerializer, Analytics analytics) {
    // AppModule3 constructs a new AlvoVelConfigStorage for every call, from the given cache,
    // serializer and analytics.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideAlvoVelConfigStorage(dealsCache, objectSerializer, analytics));
  }
}
