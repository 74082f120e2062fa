package app.di3;

import app.inject.c_2;

public final class DeviceIdFactory implements c_2<String> {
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
   * The module's result is returned as it is, without the b_2.d call that the other factories
   * make.
   */
  public static String provideInstance(AppModule module) {
    return module.provideDeviceId();
  }
}
