/*
 * Supplies GoogleApiAvailability through AppModule, which returns
 * GoogleApiAvailability.getInstance(). The factory itself stores only the module.
 */
package app.di3;

import com.google.android.gms.common.GoogleApiAvailability;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class GoogleApiAvailabilityFactory implements Factory<GoogleApiAvailability> {
  public final AppModule module;

  public GoogleApiAvailabilityFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GoogleApiAvailability get() {
    return provideInstance(module);
  }

  public static GoogleApiAvailabilityFactory create(AppModule module) {
    return new GoogleApiAvailabilityFactory(module);
  }

  public static GoogleApiAvailability provideInstance(AppModule module) {
    // The null check makes a missing instance surface here as an exception rather than later at
    // the caller.
    return Preconditions.checkNotNullFromProvides(module.provideGoogleApiAvailability());
  }
}
