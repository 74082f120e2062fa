package app.di3;

import cache.DealsCache;
import com.google.gson.Gson;
import app.inject.b_2;
import app.inject.c_2;
import product.ProductService;
import recent.RecentlyViewedRepository;
import app.settings2.AppPreferences;

/**
 * Static-only factory. The cache, Gson, preferences and product service reach the module in the
 * order create receives them.
 */
public abstract class RecentlyViewedRepositoryFactory implements c_2<RecentlyViewedRepository> {
  public static RecentlyViewedRepository create(
      AppModule3 module,
      DealsCache dealsCache,
      Gson gson,
      AppPreferences appPreferences,
      ProductService productService) {
    return b_2.d(
        module.provideRecentlyViewedRepository(dealsCache, gson, appPreferences, productService));
  }
}
