/*
 * Produces a FusedLocationProviderClient for a Context taken from a Provider when get() runs.
 * provideInstance passes that context to LocationModule, which asks
 * LocationServices.getFusedLocationProviderClient for the client.
 */
package app.di3;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  public final LocationModule module;

  public final Provider<Context> contextProvider;

  public FusedLocationClientFactory(
      LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // The context is resolved per call, so the client is tied to whatever context the Provider
    // returns at that moment.
    return provideInstance(module, contextProvider.get());
  }

  public static FusedLocationClientFactory create(
      LocationModule module, Provider<Context> contextProvider) {
    return new FusedLocationClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient provideInstance(LocationModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideFusedLocationClient(context));
  }
}
