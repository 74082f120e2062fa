package app.di3;

import api.ApiService;
import catalog.CatalogService;

/**
 * Abstract with no get of its own; callers use the static method.
 */
public abstract class CatalogServiceFactory implements p7.c_2<CatalogService> {

  public static CatalogService provideCatalogService(
          AppModule2 instance,
          ApiService clientConfig) {
    return p7.b_2.d(instance.provideCatalogService(clientConfig));
  }
}
