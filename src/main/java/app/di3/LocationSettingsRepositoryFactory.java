/*
 * Supplies LocationSettingsProvider objects. get() takes a Context from its Provider, and
 * LocationModule wraps the Play services SettingsClient for that context in a new
 * LocationSettingsProvider, so each call yields a new wrapper.
 */
package app.di3;

import android.content.Context;

import javax.inject.Provider;
import location.LocationSettingsProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LocationSettingsRepositoryFactory implements Factory<LocationSettingsProvider> {
  public final LocationModule module;

  public final Provider<Context> contextProvider;

  public LocationSettingsRepositoryFactory(
      LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationSettingsProvider get() {
    return provideInstance(module, contextProvider.get());
  }

  public static LocationSettingsRepositoryFactory create(
      LocationModule module, Provider<Context> contextProvider) {
    return new LocationSettingsRepositoryFactory(module, contextProvider);
  }

  public static LocationSettingsProvider provideInstance(
      LocationModule module, Context context) {
    // The null check cannot fire with this module, which always constructs the wrapper.
    return Preconditions.checkNotNullFromProvides(module.provideSettingsClient(context));
  }
}
