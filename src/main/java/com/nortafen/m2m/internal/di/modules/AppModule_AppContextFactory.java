/*
 * Exposes the Android Context held by AppModule as a Provider<Context>. get() calls
 * module.appContext() and throws NullPointerException if it returns null, so anything consuming
 * this provider receives a non-null context.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppContextFactory
    implements Provider<Context> {

  public final AppModule module;

  public AppModule_AppContextFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_AppContextFactory createFactory(AppModule module) {
    return new AppModule_AppContextFactory(module);
  }

  /**
   * Takes no provider arguments because the context comes straight from the module.
   */
  public static Context createAppContext(AppModule module) {
    return provideAppContext(module);
  }

  public static Context provideAppContext(AppModule module) {
    return Preconditions.checkNotNull(
        module.appContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return createAppContext(module);
  }
}
