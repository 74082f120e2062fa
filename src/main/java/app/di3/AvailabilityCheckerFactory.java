/*
 * Builds a PeriodicSyncScheduler from a GoogleApiAvailability and an AppPreferences, each supplied
 * by a Provider. get() resolves both and hands them, with the module, to provideInstance, which
 * calls AppModule.provideAvailabilityChecker; the module adds its own context. That module method
 * uses new, so every get() yields a distinct scheduler.
 */
package app.di3;

import com.google.android.gms.common.GoogleApiAvailability;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.periodic.PeriodicSyncScheduler;
import app.settings2.AppPreferences;

public final class AvailabilityCheckerFactory implements Factory<PeriodicSyncScheduler> {
  public final AppModule module;

  /**
   * Resolved again on every get(), so this Provider's scoping decides whether schedulers share one
   * GoogleApiAvailability.
   */
  public final Provider<GoogleApiAvailability> availabilityProvider;

  public final Provider<AppPreferences> preferencesProvider;

  public AvailabilityCheckerFactory(
      AppModule module,
      Provider<GoogleApiAvailability> availabilityProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.availabilityProvider = availabilityProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PeriodicSyncScheduler get() {
    // The providers are resolved in argument order, availability first and preferences second.
    return provideInstance(module, availabilityProvider.get(), preferencesProvider.get());
  }

  public static AvailabilityCheckerFactory create(
      AppModule module,
      Provider<GoogleApiAvailability> availabilityProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new AvailabilityCheckerFactory(module, availabilityProvider, preferencesProvider);
  }

  public static PeriodicSyncScheduler provideInstance(
      AppModule module,
      GoogleApiAvailability googleApiAvailability,
      AppPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(module.provideAvailabilityChecker(googleApiAvailability,
        preferences));
  }
}
