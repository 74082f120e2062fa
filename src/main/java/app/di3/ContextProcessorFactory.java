/*
 * Static helper yielding the StringSingleFetcher that NetworkModule.provideNotificationService
 * builds from an ApiService, a FirebaseTokenProvider and a Context, in that order; a null result
 * throws NullPointerException.
 */
package app.di3;

import module.NetworkModule;

import android.content.Context;
import api.ApiService;
import app.lookup.StringSingleFetcher;
import coupons.FirebaseTokenProvider;

public abstract class ContextProcessorFactory implements dagger.internal.Factory<StringSingleFetcher> {

  public static StringSingleFetcher provideContextProcessor(
          NetworkModule instance, ApiService couponsApi, FirebaseTokenProvider tokenProvider, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideNotificationService(couponsApi, tokenProvider, context));
  }
}
