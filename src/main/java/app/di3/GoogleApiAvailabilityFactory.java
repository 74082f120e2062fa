package app.di3;

import com.google.android.gms.common.GoogleApiAvailability;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Has no dependencies beyond the module. It returns the GoogleApiAvailability from getInstance,
 * via the module.
 */
public final class GoogleApiAvailabilityFactory implements c_2<GoogleApiAvailability> {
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
    return b_2.d(module.provideGoogleApiAvailability());
  }
}
