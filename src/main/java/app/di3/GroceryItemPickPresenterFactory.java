/*
 * The static create asks AppModule3 for a GroceryItemPickPresenter built from a DealsApi, and
 * throws if the module returns null. The class is abstract and holds no state.
 */
package app.di3;

import app.backend.DealsApi;
import app.grocery.GroceryItemPickPresenter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GroceryItemPickPresenterFactory implements Factory<GroceryItemPickPresenter> {
  public static GroceryItemPickPresenter create(AppModule3 module, DealsApi dealsApi) {
    return Preconditions.checkNotNullFromProvides(module.provideGroceryItemPickPresenter(dealsApi));
  }
}
