package app.di3;

import android.content.Context;
import api.ApiService;
import app.lookup.StringSingleFetcher;
import coupons.FirebaseTokenProvider;

/**
 * Abstract with no get of its own; callers use the static provideContextProcessor, which yields a
 * StringSingleFetcher.
 */
public abstract class ContextProcessorFactory implements p7.c_2<StringSingleFetcher> {

  public static StringSingleFetcher provideContextProcessor(
          AppModule2 instance, ApiService couponsApi, FirebaseTokenProvider tokenProvider, Context context) {
    return p7.b_2.d(
        instance.provideNotificationService(couponsApi, tokenProvider, context));
  }
}
