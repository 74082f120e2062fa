/*
 * Each get requests a DealsCache, an ObjectSerializer and a CacheExpiryPolicy from raw providers,
 * in that order, casts them, and passes them with the stored NetworkModule to the static
 * provideRepository. That method adds only a null check, so it can be called directly when the
 * three dependencies are already at hand. No result is kept, so repeated get calls repeat the
 * module call.
 */
package app.di3;

import module.NetworkModule;

import cache.DealsCache;
import cache.ObjectSerializer;
import coupon.data.CacheExpiryPolicy;
import coupon.data.CachingCouponDataSource;

/**
 * Supplies the CachingCouponDataSource from NetworkModule.provideMetaRepository.
 */
public final class RepositoryFactory implements dagger.internal.Factory<CachingCouponDataSource> {

  public final NetworkModule module;
  public final javax.inject.Provider dealsCacheProvider;
  public final javax.inject.Provider objectSerializerProvider;
  /**
   * Read as CacheExpiryPolicy in get; a provider of another type fails with ClassCastException
   * only when get runs, not at construction.
   */
  public final javax.inject.Provider cacheExpiryPolicyProvider;

  public RepositoryFactory(
      NetworkModule module,
      javax.inject.Provider dealsCacheProvider,
      javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider cacheExpiryPolicyProvider) {
    this.module = module;
    this.dealsCacheProvider = dealsCacheProvider;
    this.objectSerializerProvider = objectSerializerProvider;
    this.cacheExpiryPolicyProvider = cacheExpiryPolicyProvider;
  }

  public static RepositoryFactory create(NetworkModule module,
      javax.inject.Provider dealsCacheProvider, javax.inject.Provider objectSerializerProvider,
      javax.inject.Provider cacheExpiryPolicyProvider) {
    return new RepositoryFactory(
        module, dealsCacheProvider, objectSerializerProvider, cacheExpiryPolicyProvider);
  }

  @Override
  public CachingCouponDataSource get() {
    return provideRepository(
        this.module,
        (DealsCache) this.dealsCacheProvider.get(),
        (ObjectSerializer) this.objectSerializerProvider.get(),
        (CacheExpiryPolicy) this.cacheExpiryPolicyProvider.get());
  }

  public static CachingCouponDataSource provideRepository(
      NetworkModule instance,
      DealsCache dealsCache,
      ObjectSerializer objectSerializer,
      CacheExpiryPolicy cacheExpiryPolicy) {
    // Throws NullPointerException if provideMetaRepository returns null, so callers never receive
    // a null data source from here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideMetaRepository(dealsCache, objectSerializer, cacheExpiryPolicy));
  }
}
