/*
 * Static helper that asks NetworkModule.provideCatalogService for a CatalogService built on the
 * given ApiService and throws NullPointerException if it returns null.
 */
package app.di3;

import module.NetworkModule;

import api.ApiService;
import catalog.CatalogService;

public abstract class CatalogServiceFactory implements dagger.internal.Factory<CatalogService> {

  public static CatalogService provideCatalogService(
          NetworkModule instance,
          ApiService clientConfig) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCatalogService(clientConfig));
  }
}
