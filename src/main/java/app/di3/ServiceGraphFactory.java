/*
 * The five providers are read in get in a fixed order: feed API, caching data source,
 * advertising-id provider, a String, and the location coordinator. Each value is cast before the
 * static provideServiceGraph forwards them unchanged. A null from the module throws
 * NullPointerException, and no repository is kept between calls.
 */
package app.di3;

import module.NetworkModule;

import api.FeedApi;
import app.log.AdvertisingIdProvider;
import coupon.data.CachingCouponDataSource;
import coupon.data.CouponRepository;
import location2.LocationCoordinator;

/**
 * Supplies the CouponRepository built by NetworkModule.provideSessionHandler from five providers.
 */
public final class ServiceGraphFactory implements dagger.internal.Factory<CouponRepository> {

  public final NetworkModule module;
  /**
   * Its value is cast to FeedApi in get.
   */
  public final javax.inject.Provider processorProvider;
  public final javax.inject.Provider cachingServiceProvider;
  public final javax.inject.Provider advertisingIdProvider;
  /**
   * Supplies a plain String; the static method receives it as userAgent and passes it to
   * provideSessionHandler in fourth position.
   */
  public final javax.inject.Provider apiKeyProvider;
  public final javax.inject.Provider locationCoordinatorProvider;

  public ServiceGraphFactory(
      NetworkModule module,
      javax.inject.Provider processorProvider,
      javax.inject.Provider cachingServiceProvider,
      javax.inject.Provider advertisingIdProvider,
      javax.inject.Provider apiKeyProvider,
      javax.inject.Provider locationCoordinatorProvider) {
    this.module = module;
    this.processorProvider = processorProvider;
    this.cachingServiceProvider = cachingServiceProvider;
    this.advertisingIdProvider = advertisingIdProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.locationCoordinatorProvider = locationCoordinatorProvider;
  }

  public static ServiceGraphFactory create(
      NetworkModule module,
      javax.inject.Provider processorProvider,
      javax.inject.Provider cachingServiceProvider,
      javax.inject.Provider advertisingIdProvider,
      javax.inject.Provider apiKeyProvider,
      javax.inject.Provider locationCoordinatorProvider) {
    return new ServiceGraphFactory(
        module,
        processorProvider,
        cachingServiceProvider,
        advertisingIdProvider,
        apiKeyProvider,
        locationCoordinatorProvider);
  }

  @Override
  public CouponRepository get() {
    return provideServiceGraph(
        this.module,
        (FeedApi) this.processorProvider.get(),
        (CachingCouponDataSource) this.cachingServiceProvider.get(),
        (AdvertisingIdProvider) this.advertisingIdProvider.get(),
        (String) this.apiKeyProvider.get(),
        (LocationCoordinator) this.locationCoordinatorProvider.get());
  }

  /**
   * Argument order matches provideSessionHandler exactly, and get casts each provider value to the
   * type of the matching parameter, so swapping two provider fields fails with ClassCastException
   * when get runs.
   */
  public static CouponRepository provideServiceGraph(
      NetworkModule instance, FeedApi couponsApi,
      CachingCouponDataSource couponService, AdvertisingIdProvider advertisingIdProvider,
      String userAgent, LocationCoordinator locationCoordinator) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideSessionHandler(
            couponsApi, couponService, advertisingIdProvider, userAgent, locationCoordinator));
  }
}
