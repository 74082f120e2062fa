/*
 * Exposes AppModule.localData() as a Provider<LocalData>. This is the LocalData type that the A/B
 * manager, analytics manager and Yandex analytics factories here consume. get() calls the module
 * on every request and rejects a null result.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_LocalDataFactory
    implements Provider<LocalData> {

  public final AppModule module;

  public AppModule_LocalDataFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_LocalDataFactory createFactory(AppModule module) {
    return new AppModule_LocalDataFactory(module);
  }

  public static LocalData createLocalData(AppModule module) {
    return provideLocalData(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null.
   */
  public static LocalData provideLocalData(AppModule module) {
    return Preconditions.checkNotNull(
        module.localData(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocalData get() {
    return createLocalData(module);
  }
}
