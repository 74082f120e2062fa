package app.di3;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import app.cache.DealsCache;
import app.network.ApiService;
import app.service.CouponApi;

/**
 * The result is cast to CouponApi, so any other runtime type throws ClassCastException when this
 * is called.
 */
public abstract class ServiceModule implements p7.c_2 {

    public static CouponApi provideCouponApi(
            AppModule appModule,
            Gson gson,
            Application application,
            DealsCache dealsCache,
            Context context,
            ApiService apiService
    ) {
        return (CouponApi) p7.b_2.d(appModule.provideLocationService(gson, application, dealsCache, context, apiService));
    }
}
