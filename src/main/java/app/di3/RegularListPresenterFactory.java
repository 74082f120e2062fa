package app.di3;

import app.backend.DealsApi;
import app.inject.b_2;
import app.inject.c_2;
import app.coupon.regularlist.RegularListPresenter;

/**
 * Static-only factory. Every create call asks the module for a presenter built on the given
 * DealsApi.
 */
public abstract class RegularListPresenterFactory implements c_2<RegularListPresenter> {
  public static RegularListPresenter create(AppModule3 module, DealsApi dealsApi) {
    return b_2.d(module.provideRegularListPresenter(dealsApi));
  }
}
