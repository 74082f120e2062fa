package app.di3;

import app.localfeed.LocalFeedPresenter;
import location2.LocationCoordinator;
import app.inject.b_2;
import app.inject.c_2;
import products.ProductRepository;

/**
 * Static-only factory. Each create call gets a presenter from the module, built on the given
 * product repository and location coordinator.
 */
public abstract class LocalFeedPresenterFactory implements c_2<LocalFeedPresenter> {
  public static LocalFeedPresenter create(
      AppModule3 module, ProductRepository productRepository, LocationCoordinator locationCoordinator) {
    return b_2.d(module.provideLocalFeedPresenter(productRepository, locationCoordinator));
  }
}
