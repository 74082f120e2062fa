/*
 * Wires shared services together with Dagger and injects them into action handlers, receivers, web
 * views and dependency holders. The Builder collects three modules, initialize turns each module
 * factory into a cached provider in dependency order, and each public inject method forwards to a
 * matching injectX method that sets the target's fields. Every provider is wrapped in DoubleCheck,
 * so each service is created on its first get and the same instance is handed out by this
 * component afterwards. Nothing is constructed until an injection first asks for it, and at that
 * point a whole chain of services may be built at once.
 */
package com.nortafen.m2m.internal.di.components;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.ConfigActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler_MembersInjector;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler_MembersInjector;
import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies_MembersInjector;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestLocationNotifyNetTaskFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsConfigManagerFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_YandexMetricaAnalyticsProviderFactory;
import com.nortafen.m2m.internal.di.modules.AppModule;
import com.nortafen.m2m.internal.di.modules.AppModule_AppContextFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_ConnectivityUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_DebugUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_LocalDataFactory;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManager_MembersInjector;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler_MembersInjector;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.services.NotificationActionService_MembersInjector;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;
import com.nortafen.m2m.internal.webview.M2MWebViewClient_MembersInjector;
import com.nortafen.m2m.internal.webview.M2MWebView_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Cached services live in this object's provider fields, so two components built from separate
 * builders would each hold their own separate set of services.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The provider fields are assigned only in initialize, which the constructor runs, and each
   * holds a DoubleCheck wrapper around a module factory.
   */
  public Provider<ConnectivityUtils> connectivityUtilsProvider;

  public Provider<DebugUtils> debugUtilsProvider;

  public Provider<Context> appContextProvider;

  public Provider<LocalData> localDataProvider;

  /**
   * Built from the app context, local data, connectivity and debug providers; it then feeds
   * analyticsProvider together with abTestsManagerProvider.
   */
  public Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProvider;

  public Provider<AbTestsManager> abTestsManagerProvider;

  public Provider<Analytics> analyticsProvider;

  /**
   * Injected into every target below except ConfigActionHandler; its first get also resolves
   * analyticsProvider and localDataProvider, which can pull in the whole analytics chain.
   */
  public Provider<AnalyticsManager> analyticsManagerProvider;

  public Provider<AbTestsConfigManager> abTestsConfigManagerProvider;

  /**
   * Handed to GeofencingBroadcastReceiver as the Provider itself rather than as a resolved
   * instance, so the task is built only when the receiver first calls get.
   */
  public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;

  /**
   * Instances come only from Builder.build, which has already checked or defaulted every module
   * before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {  initialize(builder);
  }

  public static Builder builder() {  return new Builder();
  }

  /**
   * The only injector that supplies Analytics directly instead of AnalyticsManager; on first use
   * this get may create the Yandex Metrica provider and AbTestsManager.
   */
  public final ConfigActionHandler injectConfigActionHandler(ConfigActionHandler instance) {
    ConfigActionHandler_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Like the injectors that follow, it resolves analyticsManagerProvider at injection time, writes
   * the result into the instance and returns the same object it was given.
   */
  public final DecisionActionHandler injectDecisionActionHandler(DecisionActionHandler instance) {
    DecisionActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final DisplayInterstitialActionHandler injectDisplayInterstitialActionHandler(DisplayInterstitialActionHandler instance) {
    DisplayInterstitialActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final M2MWebView injectM2MWebView(M2MWebView instance) {
    M2MWebView_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final LocalPushActionHandler injectLocalPushActionHandler(LocalPushActionHandler instance) {
    LocalPushActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final NotificationActionService injectNotificationActionService(NotificationActionService instance) {
    NotificationActionService_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final QueueInterstitialActionHandler injectQueueInterstitialActionHandler(QueueInterstitialActionHandler instance) {
    QueueInterstitialActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final PublisherPushActionHandler injectPublisherPushActionHandler(PublisherPushActionHandler instance) {
    PublisherPushActionHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final M2MServiceUtilDependencies injectM2MServiceUtilDependencies(M2MServiceUtilDependencies instance) {
    M2MServiceUtilDependencies_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final M2MWebViewClient injectM2MWebViewClient(M2MWebViewClient instance) {
    M2MWebViewClient_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final LocationUpdatedHandler injectLocationUpdatedHandler(LocationUpdatedHandler instance) {
    LocationUpdatedHandler_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final LocationManager injectLocationManager(LocationManager instance) {
    LocationManager_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public final FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver injectLocationBroadcastReceiver(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver instance) {
    FusedApiLocationUpdateRegHandler_LocationBroadcastReceiver_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Sets two fields: the AnalyticsManager is resolved now, while the location-notify task is
   * passed as an unresolved Provider; because that provider is DoubleCheck-wrapped, every get the
   * receiver makes returns the same task.
   */
  public final GeofencingBroadcastReceiver injectGeofencingBroadcastReceiver(GeofencingBroadcastReceiver instance) {
    GeofencingBroadcastReceiver_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GeofencingBroadcastReceiver_MembersInjector.injectAbTestLocationNotifyNetTaskProvider(instance, abTestLocationNotifyNetTaskProvider);
    return instance;
  }

  /**
   * Resolves AnalyticsManager and AbTestsConfigManager right away; the latter builds
   * AbTestsManager, and through it LocalData, on its first get.
   */
  public final M2MBeaconMonitorDependencies injectM2MBeaconMonitorDependencies(M2MBeaconMonitorDependencies instance) {
    M2MBeaconMonitorDependencies_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    M2MBeaconMonitorDependencies_MembersInjector.injectAbTestsConfigManager(instance, abTestsConfigManagerProvider.get());
    return instance;
  }

  /**
   * Order matters here: each createFactory call receives providers assigned on earlier lines, so
   * moving a line above the ones it depends on would pass a null provider into its factory. Only
   * the wrappers are made here; no module method runs until some provider's get is called.
   */
  public final void initialize(final Builder builder) {
    // DoubleCheck.provider makes the first get call the factory and cache its result; later gets,
    // from any thread, return that cached object.
    this.appContextProvider = DoubleCheck.provider(AppModule_AppContextFactory.createFactory(builder.appModule));
    this.localDataProvider = DoubleCheck.provider(AppModule_LocalDataFactory.createFactory(builder.appModule));
    this.connectivityUtilsProvider = DoubleCheck.provider(AppModule_ConnectivityUtilsFactory.createFactory(builder.appModule));
    this.debugUtilsProvider = DoubleCheck.provider(AppModule_DebugUtilsFactory.createFactory(builder.appModule));
    // Depends on the four AppModule providers above, which must already be assigned.
    this.yandexMetricaAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_YandexMetricaAnalyticsProviderFactory.createFactory(builder.analyticsModule, appContextProvider, localDataProvider, connectivityUtilsProvider, debugUtilsProvider));
    this.abTestsManagerProvider = DoubleCheck.provider(ABTestsModule_AbTestsManagerFactory.createFactory(builder.abTestsModule, localDataProvider));
    // Combines the Yandex Metrica provider with the A/B test manager, so both must be assigned
    // before this line.
    this.analyticsProvider = DoubleCheck.provider(AnalyticsModule_AnalyticsFactory.createFactory(builder.analyticsModule, yandexMetricaAnalyticsProvider, abTestsManagerProvider));
    // Because localDataProvider is cached, AnalyticsManager shares the same LocalData instance as
    // the other services.
    this.analyticsManagerProvider = DoubleCheck.provider(AnalyticsModule_AnalyticsManagerFactory.createFactory(builder.analyticsModule, analyticsProvider, localDataProvider));
    this.abTestsConfigManagerProvider = DoubleCheck.provider(ABTestsModule_AbTestsConfigManagerFactory.createFactory(builder.abTestsModule, abTestsManagerProvider));
    // Needs abTestsConfigManagerProvider and analyticsProvider, so it comes after both.
    this.abTestLocationNotifyNetTaskProvider = DoubleCheck.provider(ABTestsModule_AbTestLocationNotifyNetTaskFactory.createFactory(builder.abTestsModule, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider));
  }

  /**
   * Each public inject override only forwards to its injectX method; overload resolution on the
   * argument's static type picks which one runs.
   */
  @Override
  public void inject(ConfigActionHandler configActionHandler) {
    injectConfigActionHandler(configActionHandler);
  }

  @Override
  public void inject(DecisionActionHandler decisionActionHandler) {
    injectDecisionActionHandler(decisionActionHandler);
  }

  @Override
  public void inject(DisplayInterstitialActionHandler displayInterstitialActionHandler) {
    injectDisplayInterstitialActionHandler(displayInterstitialActionHandler);
  }

  @Override
  public void inject(M2MWebView m2mWebView) {
    injectM2MWebView(m2mWebView);
  }

  @Override
  public void inject(LocalPushActionHandler localPushActionHandler) {
    injectLocalPushActionHandler(localPushActionHandler);
  }

  @Override
  public void inject(NotificationActionService notificationActionService) {
    injectNotificationActionService(notificationActionService);
  }

  @Override
  public void inject(QueueInterstitialActionHandler queueInterstitialActionHandler) {
    injectQueueInterstitialActionHandler(queueInterstitialActionHandler);
  }

  @Override
  public void inject(PublisherPushActionHandler publisherPushActionHandler) {
    injectPublisherPushActionHandler(publisherPushActionHandler);
  }

  @Override
  public void inject(M2MServiceUtilDependencies m2MServiceUtilDependencies) {
    injectM2MServiceUtilDependencies(m2MServiceUtilDependencies);
  }

  @Override
  public void inject(M2MWebViewClient m2MWebViewClient) {
    injectM2MWebViewClient(m2MWebViewClient);
  }

  @Override
  public void inject(LocationUpdatedHandler locationUpdatedHandler) {
    injectLocationUpdatedHandler(locationUpdatedHandler);
  }

  @Override
  public void inject(LocationManager locationManager) {
    injectLocationManager(locationManager);
  }

  @Override
  public void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver locationBroadcastReceiver) {
    injectLocationBroadcastReceiver(locationBroadcastReceiver);
  }

  /**
   * Routes to the injector that sets two fields, unlike the single-field forwarders around it.
   */
  @Override
  public void inject(GeofencingBroadcastReceiver geofencingBroadcastReceiver) {
    injectGeofencingBroadcastReceiver(geofencingBroadcastReceiver);
  }

  @Override
  public void inject(M2MBeaconMonitorDependencies m2MBeaconMonitorDependencies) {
    injectM2MBeaconMonitorDependencies(m2MBeaconMonitorDependencies);
  }

  /**
   * Collects the modules for one component; only AppModule has a setter and is required, while the
   * other two are created with their no-argument constructors when absent.
   */
  public static final class Builder {
    public AppModule appModule;

    public AnalyticsModule analyticsModule;

    public ABTestsModule abTestsModule;

    private Builder() {  }

    /**
     * A missing AnalyticsModule or ABTestsModule gets a default, but a missing AppModule throws
     * IllegalStateException naming that class.
     */
    public AppComponent build() {
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (abTestsModule == null) {
        this.abTestsModule = new ABTestsModule();
      }
      // Passes the builder itself, and initialize reads the three module fields from it, so all of
      // them must be non-null by this point.
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException from
      // Preconditions.checkNotNull, before build's IllegalStateException check could ever see it.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
