package app.di3;

import cache.DealsCache;
import cache.ObjectSerializer;
import coupon.data.CacheExpiryPolicy;
import coupon.data.CachingCouponDataSource;

/**
 * Supplies the CachingCouponDataSource from AppModule2.provideMetaRepository.
 */
public final class RepositoryFactory implements p7.c_2<CachingCouponDataSource> {

  public final AppModule2 module;
  public final k8.a_2 dealsCacheProvider;
  public final k8.a_2 objectSerializerProvider;
  public final k8.a_2 cacheExpiryPolicyProvider;

  /**
   * All three providers share one declared type, so swapping their order compiles and only fails
   * as a ClassCastException in get.
   */
  public RepositoryFactory(
      AppModule2 module,
      k8.a_2 dealsCacheProvider,
      k8.a_2 objectSerializerProvider,
      k8.a_2 cacheExpiryPolicyProvider) {
    this.module = module;
    this.dealsCacheProvider = dealsCacheProvider;
    this.objectSerializerProvider = objectSerializerProvider;
    this.cacheExpiryPolicyProvider = cacheExpiryPolicyProvider;
  }

  public static RepositoryFactory create(AppModule2 module,
      k8.a_2 dealsCacheProvider, k8.a_2 objectSerializerProvider,
      k8.a_2 cacheExpiryPolicyProvider) {
    return new RepositoryFactory(
        module, dealsCacheProvider, objectSerializerProvider, cacheExpiryPolicyProvider);
  }

  @Override
  public CachingCouponDataSource get() {
    // Every call asks each provider again and goes back to the module; nothing is kept between
    // calls.
    return provideRepository(
        this.module,
        (DealsCache) this.dealsCacheProvider.get(),
        (ObjectSerializer) this.objectSerializerProvider.get(),
        (CacheExpiryPolicy) this.cacheExpiryPolicyProvider.get());
  }

  public static CachingCouponDataSource provideRepository(
      AppModule2 instance,
      DealsCache dealsCache,
      ObjectSerializer objectSerializer,
      CacheExpiryPolicy cacheExpiryPolicy) {
    return p7.b_2.d(
        instance.provideMetaRepository(dealsCache, objectSerializer, cacheExpiryPolicy));
  }
}
