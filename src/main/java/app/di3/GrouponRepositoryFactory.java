/*
 * Has AppModule3 build a GrouponRepository from an OkHttpClient, a deals cache, an object
 * serializer and a context, passed in that same order. The static create is the only entry point,
 * and it rejects a null result.
 */
package app.di3;

import android.content.Context;

import cache.DealsCache;
import cache.ObjectSerializer;
import app.groupon.feed.GrouponRepository;
import okhttp3.OkHttpClient;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GrouponRepositoryFactory implements Factory<GrouponRepository> {
  public static GrouponRepository create(
      AppModule3 module,
      OkHttpClient okHttpClient,
      DealsCache dealsCache,
      ObjectSerializer objectSerializer,
      Context context) {
    return Preconditions.checkNotNullFromProvides(
        module.provideGrouponRepository(okHttpClient, dealsCache, objectSerializer, context));
  }
}
