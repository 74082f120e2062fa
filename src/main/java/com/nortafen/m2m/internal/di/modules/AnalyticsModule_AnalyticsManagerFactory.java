/*
 * Supplies an AnalyticsManager by passing an Analytics and a LocalData to
 * AnalyticsModule.analyticsManager. Construction only stores the module and the two providers.
 * Each get() resolves Analytics first and LocalData second, then null-checks the module's result.
 * Building Analytics itself needs a Yandex object and an AbTestsManager, so resolving this manager
 * can pull in that whole chain when those providers create objects on demand.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsManagerFactory
    implements Provider<AnalyticsManager> {

  public final AnalyticsModule module;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<LocalData> localDataProvider;

  public AnalyticsModule_AnalyticsManagerFactory(
      AnalyticsModule module,
      Provider<Analytics> analyticsProvider,
      Provider<LocalData> localDataProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.localDataProvider = localDataProvider;
  }

  /**
   * Static alternative to the constructor; no provider is called here.
   */
  public static AnalyticsModule_AnalyticsManagerFactory createFactory(
      AnalyticsModule module,
      Provider<Analytics> analyticsProvider,
      Provider<LocalData> localDataProvider) {
    return new AnalyticsModule_AnalyticsManagerFactory(module, analyticsProvider, localDataProvider);
  }

  public static AnalyticsManager createAnalyticsManager(
      AnalyticsModule module,
      Provider<Analytics> analyticsProvider,
      Provider<LocalData> localDataProvider) {
    // Arguments are evaluated left to right, so Analytics is built before LocalData is requested.
    return provideAnalyticsManager(
        module,
        analyticsProvider.get(),
        localDataProvider.get());
  }

  public static AnalyticsManager provideAnalyticsManager(
      AnalyticsModule module,
      Analytics analytics,
      LocalData localData) {
    // A null manager from the module causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.analyticsManager(analytics, localData),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AnalyticsManager get() {
    return createAnalyticsManager(module, analyticsProvider, localDataProvider);
  }
}
