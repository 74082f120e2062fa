/*
 * Wraps AppModule3.provideDealsApi as a Dagger Factory. The module and two Providers are stored at
 * construction, and the static provideInstance can be called directly with already-resolved
 * values. In every path the Application is passed first and the store second.
 */
package app.di3;

import android.app.Application;

import io.requery.rx.SingleEntityStore;
import app.backend.DealsApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Produces a DealsApi from the Application and the SingleEntityStore. Each get() resolves both
 * sources again and goes back to the module.
 */
public final class LocationDataFactory implements Factory<DealsApi> {
  public final AppModule3 module;

  public final Provider<Application> applicationProvider;

  /**
   * Holds the SingleEntityStore Provider, whose value goes to the module as the second argument.
   */
  public final Provider<SingleEntityStore> configProvider;

  public LocationDataFactory(
      AppModule3 module,
      Provider<Application> applicationProvider,
      Provider<SingleEntityStore> configProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public DealsApi get() {
    return provideInstance(module, applicationProvider.get(), configProvider.get());
  }

  public static LocationDataFactory create(
      AppModule3 module,
      Provider<Application> applicationProvider,
      Provider<SingleEntityStore> configProvider) {
    return new LocationDataFactory(module, applicationProvider, configProvider);
  }

  public static DealsApi provideInstance(
      AppModule3 module, Application application, SingleEntityStore dispatchConfig) {
    // The module's result is null-checked, so a module returning null raises an exception here.
    return Preconditions.checkNotNullFromProvides(module.provideDealsApi(application, dispatchConfig));
  }
}
