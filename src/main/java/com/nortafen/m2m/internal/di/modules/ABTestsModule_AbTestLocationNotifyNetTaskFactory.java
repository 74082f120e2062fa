/*
 * Supplies an AbTestLocationNotifyNetTask by resolving an AbTestsManager, an AbTestsConfigManager
 * and an Analytics and passing them to ABTestsModule.abTestLocationNotifyNetTask. The static
 * createFactory wraps the module and three providers in an instance. get() then routes through
 * createAbTestLocationNotifyNetTask, which calls each provider and hands the values to
 * provideAbTestLocationNotifyNetTask for the null check. The fields are final, so the wiring set
 * at construction cannot change, and nothing is cached between calls.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestLocationNotifyNetTaskFactory
    implements Provider<AbTestLocationNotifyNetTask> {

  public final ABTestsModule module;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public final Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  public final Provider<Analytics> analyticsProvider;

  public ABTestsModule_AbTestLocationNotifyNetTaskFactory(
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
   * Equivalent to the constructor: it only stores references and touches no provider, so no
   * dependency is created until get() runs.
   */
  public static ABTestsModule_AbTestLocationNotifyNetTaskFactory createFactory(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new ABTestsModule_AbTestLocationNotifyNetTaskFactory(
        module, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider);
  }

  /**
   * Fetches dependencies from their providers on every call, manager first, then config manager,
   * then analytics. Whether they are shared instances depends entirely on what those providers
   * return.
   */
  public static AbTestLocationNotifyNetTask createAbTestLocationNotifyNetTask(
      ABTestsModule module,
      Provider<AbTestsManager> abTestsManagerProvider,
      Provider<AbTestsConfigManager> abTestsConfigManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return provideAbTestLocationNotifyNetTask(
        module,
        abTestsManagerProvider.get(),
        abTestsConfigManagerProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Usable directly when the caller already holds all three dependencies, which skips the provider
   * lookups.
   */
  public static AbTestLocationNotifyNetTask provideAbTestLocationNotifyNetTask(
      ABTestsModule module,
      AbTestsManager abTestsManager,
      AbTestsConfigManager abTestsConfigManager,
      Analytics analytics) {
    // A null from the module becomes a NullPointerException with this message instead of
    // propagating to the caller.
    return Preconditions.checkNotNull(
        module.abTestLocationNotifyNetTask(abTestsManager, abTestsConfigManager, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AbTestLocationNotifyNetTask get() {
    return createAbTestLocationNotifyNetTask(
        module, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider);
  }
}
