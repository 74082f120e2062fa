/*
 * Builds a ValroToPresenter through AppModule3 from a DealsApi and a ProductRepository, in that
 * order, and throws if the module hands back null. The entry point is the static create.
 */
package app.di3;

import app.backend.DealsApi;
import app.valroto.ValroToPresenter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import products.ProductRepository;

public abstract class ValroToPresenterFactory implements Factory<ValroToPresenter> {
  public static ValroToPresenter create(
      AppModule3 module, DealsApi dealsApi, ProductRepository productRepository) {
    return Preconditions.checkNotNullFromProvides(
        module.provideValroToPresenter(dealsApi, productRepository));
  }
}
