package app.di3;

import android.content.Context;

import k8.a_2;
import location.LocationSettingsProvider;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Resolves the Context on every get() and wraps its Play services SettingsClient in a
 * LocationSettingsProvider through the module.
 */
public final class LocationSettingsRepositoryFactory implements c_2<LocationSettingsProvider> {
  public final LocationModule module;

  public final a_2<Context> contextProvider;

  public LocationSettingsRepositoryFactory(
      LocationModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationSettingsProvider get() {
    return provideInstance(module, contextProvider.get());
  }

  public static LocationSettingsRepositoryFactory create(
      LocationModule module, a_2<Context> contextProvider) {
    return new LocationSettingsRepositoryFactory(module, contextProvider);
  }

  /**
   * Static path used by get(). Callers holding a Context can use it directly.
   */
  public static LocationSettingsProvider provideInstance(
      LocationModule module, Context context) {
    return b_2.d(module.provideSettingsClient(context));
  }
}
