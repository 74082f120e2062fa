/*
 * Static helper returning the FeedLoader that NetworkModule.provideSearchService builds from an
 * ApiService and a FirebaseTokenProvider; a null result throws NullPointerException.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import app.config.api.FeedLoader;
import coupons.FirebaseTokenProvider;

public abstract class ProcessorFactory implements dagger.internal.Factory<FeedLoader> {

  public static FeedLoader provideProcessor(NetworkModule instance,
      ApiService couponsApi, FirebaseTokenProvider tokenProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSearchService(couponsApi, tokenProvider));
  }
}
