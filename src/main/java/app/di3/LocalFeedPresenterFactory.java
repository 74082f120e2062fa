/*
 * Builds a LocalFeedPresenter through AppModule3 from a ProductRepository and a
 * LocationCoordinator supplied by the caller. create throws if the module gives back null, and the
 * abstract class keeps no state.
 */
package app.di3;

import app.localfeed.LocalFeedPresenter;
import location2.LocationCoordinator;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import products.ProductRepository;

public abstract class LocalFeedPresenterFactory implements Factory<LocalFeedPresenter> {
  public static LocalFeedPresenter create(
      AppModule3 module, ProductRepository productRepository, LocationCoordinator locationCoordinator) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalFeedPresenter(productRepository, locationCoordinator));
  }
}
