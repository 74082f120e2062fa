/*
 * The static create has AppModule3 build a RecentlyViewedRepository from the deals cache, Gson,
 * AppPreferences and ProductService, in that order. It throws if the module returns null, and the
 * abstract class holds no state.
 */
package app.di3;

import cache.DealsCache;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import product.ProductService;
import recent.RecentlyViewedRepository;
import app.settings2.AppPreferences;

public abstract class RecentlyViewedRepositoryFactory implements Factory<RecentlyViewedRepository> {
  public static RecentlyViewedRepository create(
      AppModule3 module,
      DealsCache dealsCache,
      Gson gson,
      AppPreferences appPreferences,
      ProductService productService) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRecentlyViewedRepository(dealsCache, gson, appPreferences, productService));
  }
}
