/*
 * Supplies the Analytics object by combining a YandexMetricaAnalyticsProvider and an
 * AbTestsManager through AnalyticsModule.analytics. get() calls createAnalytics, which resolves
 * the Yandex object first and the manager second. provideAnalytics then checks the module's result
 * for null. Analytics is itself a parameter of the A/B test factories and of the analytics manager
 * factory here, so a failure in this chain surfaces when those objects are built.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsFactory
    implements Provider<Analytics> {

  public final AnalyticsModule module;

  /**
   * Despite its type name, the Yandex object is not a javax.inject Provider. It is passed to the
   * module as a plain resolved instance.
   */
  public final Provider<YandexMetricaAnalyticsProvider> yandexMetricaProvider;

  public final Provider<AbTestsManager> abTestsManagerProvider;

  public AnalyticsModule_AnalyticsFactory(
      AnalyticsModule module,
      Provider<YandexMetricaAnalyticsProvider> yandexMetricaProvider,
      Provider<AbTestsManager> abTestsManagerProvider) {
    this.module = module;
    this.yandexMetricaProvider = yandexMetricaProvider;
    this.abTestsManagerProvider = abTestsManagerProvider;
  }

  public static AnalyticsModule_AnalyticsFactory createFactory(
      AnalyticsModule module,
      Provider<YandexMetricaAnalyticsProvider> yandexMetricaProvider,
      Provider<AbTestsManager> abTestsManagerProvider) {
    return new AnalyticsModule_AnalyticsFactory(module, yandexMetricaProvider, abTestsManagerProvider);
  }

  public static Analytics createAnalytics(
      AnalyticsModule module,
      Provider<YandexMetricaAnalyticsProvider> yandexMetricaProvider,
      Provider<AbTestsManager> abTestsManagerProvider) {
    // Resolution order is Yandex object, then manager. If the first provider throws, the manager
    // is never requested.
    return provideAnalytics(
        module,
        yandexMetricaProvider.get(),
        abTestsManagerProvider.get());
  }

  public static Analytics provideAnalytics(
      AnalyticsModule module,
      YandexMetricaAnalyticsProvider yandexMetricaProvider,
      AbTestsManager abTestsManager) {
    // Rejects a null Analytics with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.analytics(yandexMetricaProvider, abTestsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Analytics get() {
    return createAnalytics(module, yandexMetricaProvider, abTestsManagerProvider);
  }
}
