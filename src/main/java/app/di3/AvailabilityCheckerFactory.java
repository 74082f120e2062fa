package app.di3;

import com.google.android.gms.common.GoogleApiAvailability;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;
import app.periodic.PeriodicSyncScheduler;
import app.settings2.AppPreferences;

/**
 * Builds a PeriodicSyncScheduler from GoogleApiAvailability and AppPreferences. The module adds
 * its own application context, and both sources are read on every get().
 */
public final class AvailabilityCheckerFactory implements c_2<PeriodicSyncScheduler> {
  public final AppModule module;

  public final a_2<GoogleApiAvailability> availabilityProvider;

  public final a_2<AppPreferences> preferencesProvider;

  public AvailabilityCheckerFactory(
      AppModule module,
      a_2<GoogleApiAvailability> availabilityProvider,
      a_2<AppPreferences> preferencesProvider) {
    this.module = module;
    this.availabilityProvider = availabilityProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PeriodicSyncScheduler get() {
    return provideInstance(module, availabilityProvider.get(), preferencesProvider.get());
  }

  public static AvailabilityCheckerFactory create(
      AppModule module,
      a_2<GoogleApiAvailability> availabilityProvider,
      a_2<AppPreferences> preferencesProvider) {
    return new AvailabilityCheckerFactory(module, availabilityProvider, preferencesProvider);
  }

  /**
   * The availability and preferences go to the module in this order. The module appends the
   * context as the third constructor argument.
   */
  public static PeriodicSyncScheduler provideInstance(
      AppModule module,
      GoogleApiAvailability googleApiAvailability,
      AppPreferences preferences) {
    return b_2.d(module.provideAvailabilityChecker(googleApiAvailability,
        preferences));
  }
}
