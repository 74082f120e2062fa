/*
 * Asks AppModule3 for a RegularListPresenter built from the given DealsApi. The static create
 * throws rather than return a null presenter.
 */
package app.di3;

import app.backend.DealsApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.coupon.regularlist.RegularListPresenter;

public abstract class RegularListPresenterFactory implements Factory<RegularListPresenter> {
  public static RegularListPresenter create(AppModule3 module, DealsApi dealsApi) {
    return Preconditions.checkNotNullFromProvides(module.provideRegularListPresenter(dealsApi));
  }
}
