/*
 * Exposes AppModule.debugUtils() as a Provider<DebugUtils>. Each get() calls the module through
 * createDebugUtils and provideDebugUtils, and a null result raises NullPointerException instead of
 * reaching the caller.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DebugUtilsFactory
    implements Provider<DebugUtils> {

  public final AppModule module;

  public AppModule_DebugUtilsFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_DebugUtilsFactory createFactory(AppModule module) {
    return new AppModule_DebugUtilsFactory(module);
  }

  /**
   * Has no dependencies of its own, so it simply forwards to the null-checking method.
   */
  public static DebugUtils createDebugUtils(AppModule module) {
    return provideDebugUtils(module);
  }

  public static DebugUtils provideDebugUtils(AppModule module) {
    return Preconditions.checkNotNull(
        module.debugUtils(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DebugUtils get() {
    return createDebugUtils(module);
  }
}
