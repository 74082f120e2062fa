package app.di3;

import android.content.Context;

import cache.DealsCache;
import com.google.gson.Gson;
import app.coupon.CouponSource;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Never instantiated. The result comes from the module's provideCacheStore, with the arguments in
 * the order create takes them.
 */
public abstract class CouponSourceFactory implements c_2<CouponSource> {
  public static CouponSource create(
      AppModule2 module, DealsCache dealsCache, Context context, Gson gson) {
    return b_2.d(module.provideCacheStore(dealsCache, context, gson));
  }
}
