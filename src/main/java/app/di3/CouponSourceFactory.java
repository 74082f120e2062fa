/*
 * Obtains a CouponSource from NetworkModule.provideCacheStore, passing the deals cache, context
 * and Gson unchanged. The abstract class offers only this static create, which throws if the
 * module returns null.
 */
package app.di3;

import module.NetworkModule;

import android.content.Context;

import cache.DealsCache;
import com.google.gson.Gson;
import app.coupon.CouponSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CouponSourceFactory implements Factory<CouponSource> {
  public static CouponSource create(
      NetworkModule module, DealsCache dealsCache, Context context, Gson gson) {
    return Preconditions.checkNotNullFromProvides(module.provideCacheStore(dealsCache, context, gson));
  }
}
