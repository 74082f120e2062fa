/*
 * Supplies an AbTestsConfigManager built by ABTestsModule.abTestsConfigManager from a single
 * AbTestsManager. get() resolves that manager through its provider and passes it to
 * provideAbTestsConfigManager, which rejects a null result. Because the manager is fetched on each
 * get(), the config manager is bound to whatever instance the manager provider returns at that
 * moment.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsConfigManagerFactory
    implements Provider<AbTestsConfigManager> {

  public final ABTestsModule module;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public ABTestsModule_AbTestsConfigManagerFactory(
      ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  /**
   * Stores the module and provider without resolving anything.
   */
  public static ABTestsModule_AbTestsConfigManagerFactory createFactory(
      ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    return new ABTestsModule_AbTestsConfigManagerFactory(module, abTestsManagerProvider);
  }

  public static AbTestsConfigManager createAbTestsConfigManager(
      ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
    return provideAbTestsConfigManager(module, abTestsManagerProvider.get());
  }

  public static AbTestsConfigManager provideAbTestsConfigManager(
      ABTestsModule module, AbTestsManager abTestsManager) {
    // Throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(
        module.abTestsConfigManager(abTestsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AbTestsConfigManager get() {
    return createAbTestsConfigManager(module, abTestsManagerProvider);
  }
}
