package app.di3;

import app.backend.DealsApi;
import app.grocery.GroceryItemPickPresenter;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Static-only factory. Every create call goes back to the module with the given DealsApi, and
 * nothing is kept between calls.
 */
public abstract class GroceryItemPickPresenterFactory implements c_2<GroceryItemPickPresenter> {
  public static GroceryItemPickPresenter create(AppModule3 module, DealsApi dealsApi) {
    return b_2.d(module.provideGroceryItemPickPresenter(dealsApi));
  }
}
