/*
 * Builds an AbTestExample by resolving an AbTestsManager, an AbTestsConfigManager and an Analytics
 * and handing them to ABTestsModule.abTestExample. get() delegates to the static
 * createAbTestExample, which calls each provider's get() and passes the results to
 * provideAbTestExample, where a null result is rejected. The class keeps no instance of its own,
 * so every get() asks the module again.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestExample;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestExampleFactory
    implements Provider<AbTestExample> {

  /**
   * The module's abTestExample method does the actual construction, and every call to get()
   * reaches it.
   */
  public ABTestsModule module;

  public Provider<AbTestsManager> abTestsManagerProvider;

  public Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  public Provider<Analytics> analyticsProvider;

  public ABTestsModule_AbTestExampleFactory(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.abTestsManagerProvider = abTestsManagerProvider;
    this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Resolves the dependencies in argument order (manager, config manager, analytics) on each call.
   * A provider that throws therefore stops the later ones from being asked.
   */
  public static AbTestExample createAbTestExample(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return provideAbTestExample(
        module,
        abTestsManagerProvider.get(),
        abTestsConfigManagerProvider.get(),
        analyticsProvider.get());
  }

  public static AbTestExample provideAbTestExample(
      ABTestsModule module,
      AbTestsManager abTestsManager,
      AbTestsConfigManager abTestsConfigManager,
      Analytics analytics) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so this factory never hands out null.
    return Preconditions.checkNotNull(
        module.abTestExample(abTestsManager, abTestsConfigManager, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AbTestExample get() {
    return createAbTestExample(module, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider);
  }
}
