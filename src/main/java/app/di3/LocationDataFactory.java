package app.di3;

import android.app.Application;

import core.DispatchConfig;
import app.backend.DealsApi;
import k8.a_2;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Produces a DealsApi from the Application and the DispatchConfig. Each get() resolves both
 * sources again and goes back to the module.
 */
public final class LocationDataFactory implements c_2<DealsApi> {
  public final AppModule3 module;

  public final a_2<Application> applicationProvider;

  public final a_2<DispatchConfig> configProvider;

  public LocationDataFactory(
      AppModule3 module,
      a_2<Application> applicationProvider,
      a_2<DispatchConfig> configProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public DealsApi get() {
    return provideInstance(module, applicationProvider.get(), configProvider.get());
  }

  public static LocationDataFactory create(
      AppModule3 module,
      a_2<Application> applicationProvider,
      a_2<DispatchConfig> configProvider) {
    return new LocationDataFactory(module, applicationProvider, configProvider);
  }

  /**
   * Static entry that get() delegates to. Callers holding resolved values can use it without
   * building the factory.
   */
  public static DealsApi provideInstance(
      AppModule3 module, Application application, DispatchConfig dispatchConfig) {
    return b_2.d(module.provideDealsApi(application, dispatchConfig));
  }
}
