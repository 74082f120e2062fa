package app.di3;

import dagger.internal.Factory;

public final class DeviceIdFactory implements Factory<String> {
  public final AppModule module;

  public DeviceIdFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static DeviceIdFactory create(AppModule module) {
    return new DeviceIdFactory(module);
  }

  /**
   * The module's result is returned as it is, without the Preconditions.checkNotNullFromProvides call that the other factories
   * make.
   */
  public static String provideInstance(AppModule module) {
    return module.provideDeviceId();
  }
}
