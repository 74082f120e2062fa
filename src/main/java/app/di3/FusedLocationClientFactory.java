package app.di3;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Resolves the Context on every get() and asks Play services for a FusedLocationProviderClient
 * through the module.
 */
public final class FusedLocationClientFactory implements c_2<FusedLocationProviderClient> {
  public final LocationModule module;

  public final a_2<Context> contextProvider;

  public FusedLocationClientFactory(
      LocationModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideInstance(module, contextProvider.get());
  }

  public static FusedLocationClientFactory create(
      LocationModule module, a_2<Context> contextProvider) {
    return new FusedLocationClientFactory(module, contextProvider);
  }

  /**
   * Static path that get() delegates to, for callers holding a Context already.
   */
  public static FusedLocationProviderClient provideInstance(LocationModule module, Context context) {
    return b_2.d(module.provideFusedLocationClient(context));
  }
}
