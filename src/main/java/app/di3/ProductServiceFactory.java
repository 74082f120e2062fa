package app.di3;

import core.CachedListRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import product.ProductService;

/**
 * Never instantiated. create hands the CachedListRepository straight to provideProductService.
 */
public abstract class ProductServiceFactory implements Factory<ProductService> {
  public static ProductService create(AppModule3 module, CachedListRepository storeApi) {
    return Preconditions.checkNotNullFromProvides(module.provideProductService(storeApi));
  }
}
