/*
 * Supplies the YandexMetricaAnalyticsProvider from four inputs (an Android Context, LocalData,
 * ConnectivityUtils and DebugUtils) via AnalyticsModule.yandexMetricaAnalyticsProvider. The
 * constructor or createFactory records the module and the four providers without resolving them.
 * get() then resolves them in declaration order and passes the values to
 * provideYandexMetricaAnalyticsProvider, which rejects a null result. Each of the four input types
 * matches a type that one of the AppModule factories in this package produces.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_YandexMetricaAnalyticsProviderFactory
    implements Provider<YandexMetricaAnalyticsProvider> {

  public final AnalyticsModule module;

  /**
   * Source of the Android Context handed to the module on each get().
   */
  public final Provider<Context> contextProvider;

  public final Provider<LocalData> localDataProvider;

  /**
   * Supplies the ConnectivityUtils instance forwarded to the module.
   */
  public final Provider<ConnectivityUtils> connectivityUtilsProvider;

  /**
   * Supplies the DebugUtils instance forwarded to the module.
   */
  public final Provider<DebugUtils> debugUtilsProvider;

  public AnalyticsModule_YandexMetricaAnalyticsProviderFactory(
      AnalyticsModule module, Provider<Context> contextProvider,
      Provider<LocalData> localDataProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider,
      Provider<DebugUtils> debugUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localDataProvider = localDataProvider;
    this.connectivityUtilsProvider = connectivityUtilsProvider;
    this.debugUtilsProvider = debugUtilsProvider;
  }

  /**
   * Only wraps the module and providers in a new factory; nothing is resolved yet.
   */
  public static AnalyticsModule_YandexMetricaAnalyticsProviderFactory createFactory(
      AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<LocalData> localDataProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider,
      Provider<DebugUtils> debugUtilsProvider) {
    return new AnalyticsModule_YandexMetricaAnalyticsProviderFactory(
        module,
        contextProvider,
        localDataProvider,
        connectivityUtilsProvider,
        debugUtilsProvider);
  }

  public static YandexMetricaAnalyticsProvider createYandexMetricaAnalyticsProvider(
      AnalyticsModule module,
      Provider<Context> contextProvider,
      Provider<LocalData> localDataProvider,
      Provider<ConnectivityUtils> connectivityUtilsProvider,
      Provider<DebugUtils> debugUtilsProvider) {
    // Resolves context, LocalData, ConnectivityUtils and DebugUtils in that order on every call.
    // An exception from an earlier provider prevents the later ones from running.
    return provideYandexMetricaAnalyticsProvider(
        module,
        contextProvider.get(),
        localDataProvider.get(),
        connectivityUtilsProvider.get(),
        debugUtilsProvider.get());
  }

  /**
   * Takes already-resolved values, so callers that hold them can build the object without going
   * through providers.
   */
  public static YandexMetricaAnalyticsProvider provideYandexMetricaAnalyticsProvider(
      AnalyticsModule module, Context context,
      LocalData localData,
      ConnectivityUtils connectivityUtils,
      DebugUtils debugUtils) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.yandexMetricaAnalyticsProvider(context, localData, connectivityUtils, debugUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call repeats the full resolution and construction; this class does no caching.
   */
  @Override
  public YandexMetricaAnalyticsProvider get() {
    return createYandexMetricaAnalyticsProvider(
        module,
        contextProvider,
        localDataProvider,
        connectivityUtilsProvider,
        debugUtilsProvider);
  }
}
