/*
 * Provides a CouponApi by passing Gson, the application, the deals cache, a context and the
 * ApiService to AppModule.provideLocationService, and rejects a null result with an exception.
 */
package app.di3;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import cache.DealsCache;
import app.network.ApiService;
import app.service.CouponApi;

public abstract class ServiceModule implements dagger.internal.Factory {

    public static CouponApi provideCouponApi(
            AppModule appModule,
            Gson gson,
            Application application,
            DealsCache dealsCache,
            Context context,
            ApiService apiService
    ) {
        return (CouponApi) dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideLocationService(gson, application, dealsCache, context, apiService));
    }
}
