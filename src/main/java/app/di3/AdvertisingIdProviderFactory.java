/*
 * Supplies an AdvertisingIdProvider by asking AppModule on every get(). Nothing is cached here, so
 * any reuse of one provider depends on what the module's own call returns.
 */
package app.di3;

import app.log.AdvertisingIdProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AdvertisingIdProviderFactory implements Factory<AdvertisingIdProvider> {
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
    // checkNotNullFromProvides throws a NullPointerException instead of returning null, so a null
    // from the module fails here rather than at the consumer.
    return Preconditions.checkNotNullFromProvides(module.provideAdvertisingIdProvider());
  }
}
