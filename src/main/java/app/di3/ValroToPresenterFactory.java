package app.di3;

import app.backend.DealsApi;
import app.valroto.ValroToPresenter;
import app.inject.b_2;
import app.inject.c_2;
import products.ProductRepository;

/**
 * Static-only factory. The module receives the DealsApi and the ProductRepository in the same
 * order that create takes them.
 */
public abstract class ValroToPresenterFactory implements c_2<ValroToPresenter> {
  public static ValroToPresenter create(
      AppModule3 module, DealsApi dealsApi, ProductRepository productRepository) {
    return b_2.d(
        module.provideValroToPresenter(dealsApi, productRepository));
  }
}
