package app.di3;

import app.log.AdvertisingIdProvider;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Has no dependencies beyond the module. Each get() asks AdvertisingIdProvider.getInstance through
 * the module, using the application context.
 */
public final class AdvertisingIdProviderFactory implements c_2<AdvertisingIdProvider> {
  public final AppModule module;

  public AdvertisingIdProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdvertisingIdProvider get() {
    return provideInstance(module);
  }

  public static AdvertisingIdProviderFactory create(AppModule module) {
    return new AdvertisingIdProviderFactory(module);
  }

  public static AdvertisingIdProvider provideInstance(AppModule module) {
    return b_2.d(module.provideAdvertisingIdProvider());
  }
}
