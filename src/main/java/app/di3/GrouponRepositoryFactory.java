package app.di3;

import android.content.Context;

import cache.DealsCache;
import cache.ObjectSerializer;
import app.groupon.feed.GrouponRepository;
import okhttp3.OkHttpClient;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Static-only factory. The four dependencies reach provideGrouponRepository in the order create
 * receives them.
 */
public abstract class GrouponRepositoryFactory implements c_2<GrouponRepository> {
  public static GrouponRepository create(
      AppModule3 module,
      OkHttpClient okHttpClient,
      DealsCache dealsCache,
      ObjectSerializer objectSerializer,
      Context context) {
    return b_2.d(
        module.provideGrouponRepository(okHttpClient, dealsCache, objectSerializer, context));
  }
}
