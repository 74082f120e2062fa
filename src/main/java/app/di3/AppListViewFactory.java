/*
 * Builds an AppListView via AppModule3, which wraps the DealsApi in a new AppListViewImpl; a null
 * result throws NullPointerException.
 */
package app.di3;

import app.backend.DealsApi;
import ui.applist.sharing.AppListView;

/** Provides the {@link AppListView}. */
public abstract class AppListViewFactory implements dagger.internal.Factory<AppListView> {
  public static AppListView provideAppListView(AppModule3 instance, DealsApi couponsApi) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppListView(couponsApi));
  }
}
