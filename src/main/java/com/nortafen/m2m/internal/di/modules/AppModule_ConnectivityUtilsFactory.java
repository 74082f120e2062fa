/*
 * Exposes AppModule.connectivityUtils() as a Provider<ConnectivityUtils>. get() routes through
 * createConnectivityUtils to provideConnectivityUtils, which rejects a null result with
 * NullPointerException. There are no upstream dependencies, so the only work per call is the
 * module method itself.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.ConnectivityUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ConnectivityUtilsFactory
    implements Provider<ConnectivityUtils> {

  public final AppModule module;

  public AppModule_ConnectivityUtilsFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ConnectivityUtilsFactory createFactory(AppModule module) {
    return new AppModule_ConnectivityUtilsFactory(module);
  }

  /**
   * No providers to resolve; the module alone produces the value.
   */
  public static ConnectivityUtils createConnectivityUtils(AppModule module) {
    return provideConnectivityUtils(module);
  }

  public static ConnectivityUtils provideConnectivityUtils(AppModule module) {
    return Preconditions.checkNotNull(
        module.connectivityUtils(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConnectivityUtils get() {
    return createConnectivityUtils(module);
  }
}
