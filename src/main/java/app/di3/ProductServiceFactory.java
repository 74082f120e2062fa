/*
 * Exposes AppModule3's ProductService construction through one static method. The result is
 * null-checked, so a module returning null causes a NullPointerException at this call.
 */
package app.di3;

import io.requery.rx.KotlinRxEntityStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import product.ProductService;

/**
 * Never instantiated. create hands the KotlinRxEntityStore straight to provideProductService.
 */
public abstract class ProductServiceFactory implements Factory<ProductService> {
  public static ProductService create(AppModule3 module, KotlinRxEntityStore storeApi) {
    return Preconditions.checkNotNullFromProvides(module.provideProductService(storeApi));
  }
}
