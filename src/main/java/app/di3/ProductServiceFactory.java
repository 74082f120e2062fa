package app.di3;

import core.CachedListRepository;
import app.inject.b_2;
import app.inject.c_2;
import product.ProductService;

/**
 * Never instantiated. create hands the CachedListRepository straight to provideProductService.
 */
public abstract class ProductServiceFactory implements c_2<ProductService> {
  public static ProductService create(AppModule3 module, CachedListRepository storeApi) {
    return b_2.d(module.provideProductService(storeApi));
  }
}
