/*
 * Wires the app's object graph. Builder collects the modules and fills in defaults for the three
 * optional ones. build creates AppComponentImpl, whose constructor stores the modules and then
 * runs initialize and initialize2 in that order to connect every Provider field. Getters and
 * inject methods then either return a cached instance from a DoubleCheck provider or build a fresh
 * object from those cached parts. Field injection pushes the results into activities, fragments,
 * dialogs and services that the platform creates. SwitchingProvider defers to the component's own
 * fields and getters, so its cases run only when first asked for and at most once per component.
 */
package app.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.work.WorkManager;
import api.ApiService;
import api.FeedApi;
import app.alvovel.setup.AlvoVelSetupFragment;
import app.analytics2.RemoteFlags;
import app.analytics3.Analytics;
import app.analytics4.UserEventLogger;
import app.api.ResultSource;
import app.auth.FirebaseSessionSource;
import app.auth.SessionSource;
import app.auth2.TokenProvider;
import app.auth3.AuthRepository;
import app.backend.CategoriesApi;
import app.backend.DealsApi;
import app.backend.UserApi;
import app.click.BillingPurchaseHandler;
import app.click.ClickHandler;
import app.click.ContentClickHandler;
import app.click.NotificationPermissionHandler;
import app.coupon.CouponSource;
import app.coupon.alvovel.AlvoVelFeedFragment;
import app.coupon.alvovel.AlvoVelInjector;
import app.coupon.injection.NewLayoutFieldInjector;
import app.coupon.injection.NewLayoutItemsFieldInjector;
import app.coupon.regularlist.RegularItemDialogInjector;
import app.coupon.regularlist.RegularListDetailsInjector;
import app.coupons.storage.BackupManager;
import app.coupons.storage.CouponStore;
import app.coupons.storage.DealsPrefsCache;
import app.coupons.storage.StoreCardManager;
import app.db.DatabaseModule;
import app.deals.FenmeLioCouponInteractor;
import app.deals.RecentStoreSource;
import app.di3.AdvertisingIdProviderFactory;
import app.di3.AlvoVelConfigStorageFactory;
import app.di3.AnalyticsFactory;
import app.di3.AndroidModule;
import app.di3.AppListViewFactory;
import app.di3.AppModule;
import app.di3.AppModule3;
import app.di3.ApplicationDataFactory;
import app.di3.ApplicationFactory;
import app.di3.AsyncLoaderFactory;
import app.di3.AuthServiceFactory;
import app.di3.BillingServiceFactory;
import app.di3.BlockedMerchantCheckerFactory;
import app.di3.CategoriesApiFactory;
import app.di3.ContextFactory;
import app.di3.ContextProcessorFactory;
import app.di3.CouponSourceFactory;
import app.di3.DealEndComparatorFactory;
import app.di3.DeviceIdFactory;
import app.di3.DiskLocationRepositoryFactory;
import app.di3.EmptyStateViewControllerFactory;
import app.di3.FeedSourceBindingFactory;
import app.di3.FirebaseMessagingFactory;
import app.di3.FusedLocationClientFactory;
import app.di3.GatewayFactory;
import app.di3.GroceryItemPickPresenterFactory;
import app.di3.GrouponRepositoryFactory;
import app.di3.ImageLoaderV2Factory;
import app.di3.LocationDataFactory;
import app.di3.LocationModule;
import app.di3.LocationRepositoryFactory;
import app.di3.LocationSettingsRepositoryFactory;
import app.di3.MessagingFactory;
import app.di3.NotificationManagerFactory;
import app.di3.PreferencesFactory;
import app.di3.ProfileRepositoryFactory;
import app.di3.RegularListPresenterFactory;
import app.di3.RepositoryFactory;
import app.di3.RepositoryFactory2;
import app.di3.RetentionGrantSourceFactory;
import app.di3.ReviewServiceFactory;
import app.di3.SessionFactory;
import app.di3.ServiceGraphFactory;
import app.di3.SessionSourceFactory;
import app.di3.SettingsFactory;
import app.di3.SharedPreferencesFactory;
import app.di3.StoreCardManagerFactory;
import app.di3.TokenProviderFactory;
import app.di3.UserApiFactory;
import app.di3.UserSettingsRepositoryFactory;
import app.di3.ValroToPresenterFactory;
import app.di3.WorkManagerFactory;
import app.fenmelio.FenmeLioConfigInteractor;
import app.di3.LocalFeedPresenterFactory;
import app.localfeed.LocalFeedBinder;
import app.localfeed.LocalFeedFragment;
import app.log.BlockedMerchantChecker;
import app.lookup.StringSingleFetcher;
import app.lookup.StringSingleResolver;
import app.loading.AsyncLoader;
import app.product.ProductRepository;
import app.product.ProductRepositoryImpl;
import app.products.ProductLoader;
import app.profile.UserProfilePresenter;
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository;
import app.profile.repository.ProfileRepository;
import app.profile2.ProfileHeaderController;
import app.retention.RetentionGrantManager;
import app.retention3.RetentionGrantRepositoryFactory;
import app.rewardedads.RewardedAdsHandler;
import app.settings2.AppPreferences;
import app.storedetails.StoreDetailsInjector;
import app.store.list.ProductDetailsInjector;
import app.survey.global.GlobalSurveyInteractor;
import app.trending.TrendingStoreCombiner;
import app.valroto.AddNewGroceryItemDialogInjector;
import app.valroto.GroceryListDetailsInjector;
import banner.NearbyGasPrices;
import cache.DealsCache;
import cache.ObjectSerializer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.telvavio.ui.SettingsFragment;
import config.RemoteConfig;
import coupon.data.GsonSerializer;
import coupon.ui.FavoritesActivityInjector;
import coupon.ui.HotItemDetailsActivityInjector;
import coupon.ui.HotItemsActivityInjector;
import coupon.ui.NewLayoutActivityInjector;
import coupon.ui.NewLayoutDetailsSecondActivityInjector;
import coupons.FirebaseTokenProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dialog.BackupInfoDialog;
import dialog.BackupInfoDialogInjector;
import dialog.LocationSelectDialogInjector;
import dialog.ScreenshotShareDialogInjector;
import evrorex.EvroRexService;
import feed.FeedSource;
import feedback.DomainServiceInjector;
import feedback.FeedbackDialog;
import image.ImageLoader;
import io.requery.android.sqlite.DatabaseSource;
import javax.inject.Provider;
import location2.LocationCoordinator;
import jalmelia.coupon.activity.FavoritesActivity;
import jalmelia.coupon.activity.HotItemDetailsActivity;
import jalmelia.coupon.activity.HotItemsActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.dialog.material.LocationSelectMaterialDialog;
import jalmelia.coupon.dialog.material.ScreenshotShareDialog;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;
import jalmelia.coupon.feature.content.groupon.ui.GrouponDealsActivity;
import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;
import jalmelia.coupon.feature.login.ui.LoginActivity;
import jalmelia.coupon.feature.tool.web.js.JsMessageDispatcher;
import jalmelia.coupon.feature.user.settings.UserSettingsRepository;
import jalmelia.coupon.fragment.NewLayoutFragment;
import jalmelia.coupon.fragment.NewLayoutItemsFragment;
import jalmelia.coupon.service.DailyNotificationService;
import jalmelia.coupon.service.DailyNotificationServiceInjector;
import jalmelia.coupon.service.firebase.MessagingService;
import jalmelia.coupon.ui.applist.details.AddNewGroceryItemDialog;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.AddNewRegularItemDialog;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;
import jalmelia.coupon.ui.applist.groceryitempick.AddNewGroceryCategoryDialog;
import jalmelia.coupon.ui.applist.groceryitempick.GroceryItemPickActivity;
import jalmelia.coupon.ui.applist.list.AddNewAppListDialog;
import jalmelia.coupon.ui.applist.list.AppListFragment;
import jalmelia.coupon.ui.details.NearPlacesActivity;
import jalmelia.coupon.ui.feed.gas.GasStationsActivity;
import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;
import jalmelia.coupon.ui.web.InternalWebBrowserActivity;
import module.NetworkModule;
import module.NetworkModule_ApiServiceFactory;
import module.NetworkModule_GsonFactory;
import module.NetworkModule_HeaderInterceptorFactory;
import module.NetworkModule_HttpCacheFactory;
import module.NetworkModule_LoggingInterceptorFactory;
import module.NetworkModule_OkHttpClientFactory;
import module.NetworkModule_RetrofitFactory;
import module.NetworkModule_UserAgentInterceptorFactory;
import observer.AppGlobalStateObserver;
import observer.ScreenshotObserver;
import okhttp3.OkHttpClient;
import recent.RecentlyViewedRepository;
import referral.ReferralFragment;
import restaurants.feed.RestaurantsFeedPresenter;
import retrofit2.Retrofit;
import ui.applist.sharing.AddAppListDialogInjector;
import ui.applist.sharing.AppListFragmentInjector;
import ui.applist.sharing.ImportListDialog;
import ui.applist.sharing.ImportListFieldInjector;
import ui.applist.sharing.ShareListDialog;
import ui.applist.sharing.ShareListFieldInjector;
import ui.billing.SubscriptionFragment;
import ui.permission.PermissionFragment;
import app.push.MessagingInjector;

/**
 * The component of app.di.AppComponent, in the form Dagger gives a generated component: a Builder
 * that takes the modules, one Provider field per binding that the getters and inject methods reach,
 * DoubleCheck around the bindings that live as long as the component, and one method per member of
 * the interface. Bindings come from the modules of app/di3 and module.NetworkModule through their
 * factories; a binding that no module provides is built from its class's own constructor or creator,
 * through SwitchingProvider.
 */
public final class DaggerAppComponent {
  /**
   * Never instantiated; builder() is the only way in.
   */
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the modules until build. AppModule and AndroidModule must be set by the caller; the
   * other three are optional.
   */
  public static final class Builder {
    private AppModule appModule;

    private AndroidModule androidModule;

    private NetworkModule networkModule;

    private AppModule3 appModule3;

    private LocationModule locationModule;

    private Builder() {
    }

    /**
     * checkNotNull rejects a null module with a NullPointerException, so a set field is never
     * null. Each setter returns the builder so calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appModule3(AppModule3 appModule3) {
      this.appModule3 = Preconditions.checkNotNull(appModule3);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    /**
     * AppModule and AndroidModule hold the Context and the Application, so they have no default;
     * the three modules with a no-argument constructor are made here when not set.
     */
    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class when its
      // setter was never called, so the component cannot be built without these two.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      // Defaults are written back into the builder's fields. A second build on the same builder
      // therefore reuses these module instances rather than making new ones.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (appModule3 == null) {
        this.appModule3 = new AppModule3();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      // Each build returns a new component with its own set of cached singletons, so two
      // components share no DoubleCheck instances.
      return new AppComponentImpl(appModule, androidModule, networkModule, appModule3, locationModule);
    }
  }

  /**
   * Holds the whole graph for one component. Provider fields are raw, so every getter casts what
   * get() returns. A provider wired to the wrong type shows up as ClassCastException at the getter
   * that uses it, not at build.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppModule appModule;

    private final AndroidModule androidModule;

    private final NetworkModule networkModule;

    private final AppModule3 appModule3;

    private final LocationModule locationModule;

    /**
     * A reference to this component, handed to each SwitchingProvider so its switch can reach this
     * component's fields and getters when it finally runs.
     */
    private final AppComponentImpl appComponentImpl = this;

    // Component-lifetime instances of the classes that no module provides and that have no arguments.
    private final memory.CouponCache couponCache = new memory.CouponCache();

    /**
     * Field initializers run before the constructor body, so these objects exist before any
     * provider is assigned and never depend on one. Their getters return these very objects on
     * every call.
     */
    private final abtest.AbTestManager abTestManager = new abtest.AbTestManager();

    private final subscription.SubscriptionFeature subscriptionFeature = new subscription.SubscriptionFeature();

    private final featureflag.FeatureFlags featureFlags = new featureflag.FeatureFlags();

    /**
     * Each provider field is assigned exactly once, in initialize or initialize2. Until the
     * constructor finishes, a field not yet reached is null.
     */
    private Provider applicationProvider;

    private Provider contextProvider;

    private Provider sharedPreferencesProvider;

    private Provider notificationManagerProvider;

    private Provider gsonProvider;

    private Provider httpCacheProvider;

    private Provider loggingInterceptorProvider;

    private Provider cacheInterceptorProvider;

    private Provider userAgentInterceptorProvider;

    private Provider okHttpClientProvider;

    private Provider retrofitProvider;

    private Provider apiServiceProvider;

    private Provider appPreferencesProvider;

    private Provider analyticsProvider;

    private Provider firebaseRemoteConfigProvider;

    private Provider advertisingIdProvider;

    private Provider emptyStateViewControllerProvider;

    private Provider objectSerializerProvider;

    private Provider dealsCacheProvider;

    private Provider firebaseAuthProvider;

    private Provider firebaseTokenProvider;

    private Provider authRepositoryProvider;

    private Provider tokenProvider;

    private Provider profileRepositoryProvider;

    private Provider userApiProvider;

    private Provider billingServiceProvider;

    private Provider categoriesApiProvider;

    private Provider blockedMerchantCheckerProvider;

    private Provider storeCardManagerProvider;

    private Provider dealEndComparatorProvider;

    private Provider firebaseMessagingProvider;

    private Provider storeTopicSubscriberProvider;

    private Provider asyncLoaderProvider;

    private Provider imageLoaderProvider;

    private Provider imageLoaderV2Provider;

    private Provider alvoVelConfigStorageProvider;

    private Provider diskLocationRepositoryProvider;

    private Provider networkLocationRepositoryProvider;

    private Provider locationSettingsProvider;

    private Provider locationCoordinatorProvider;

    private Provider dispatchConfigProvider;

    private Provider dealsApiProvider;

    private Provider databaseSourceProvider;

    private Provider productRepositoryProvider;

    private Provider recentlyViewedRepositoryProvider;

    private Provider resultSourceProvider;

    private Provider apiKeyProvider;

    private Provider retentionGrantRepositoryProvider;

    private Provider retentionGrantSourceProvider;

    private Provider userProfilePresenterProvider;

    private Provider fenmeLioConfigInteractorProvider;

    private Provider fenmeLioCouponInteractorProvider;

    private Provider trendingStoreCombinerProvider;

    private Provider rewardedAdsHandlerProvider;

    private Provider remoteFlagsProvider;

    private Provider remoteConfigProvider;

    private Provider appGlobalStateObserverProvider;

    private Provider screenshotObserverProvider;

    private Provider backupManagerProvider;

    private Provider feedApiProvider;

    private Provider deviceIdProvider;

    private Provider cacheExpiryPolicyProvider;

    private Provider cachingCouponDataSourceProvider;

    private Provider couponRepositoryProvider;

    private Provider productsRepositoryProvider;

    private Provider userRepositoryProvider;

    private Provider dynamicFeedSourceFactoryProvider;

    private Provider alvoVelRepositoryProvider;

    private AppComponentImpl(AppModule appModuleParam, AndroidModule androidModuleParam,
        NetworkModule networkModuleParam, AppModule3 appModule3Param,
        LocationModule locationModuleParam) {
      this.appModule = appModuleParam;
      this.androidModule = androidModuleParam;
      this.networkModule = networkModuleParam;
      this.appModule3 = appModule3Param;
      this.locationModule = locationModuleParam;
      // initialize must run before initialize2. Module factories receive provider objects when
      // they are created and keep those references. Every provider passed to a factory must
      // therefore already be assigned, and initialize2's location, repository and retention
      // bindings take providers set in initialize.
      initialize();
      initialize2();
    }

    private void initialize() {
      // Not wrapped in DoubleCheck, so each get() asks AndroidModule again rather than reusing an
      // earlier result.
      this.applicationProvider = ApplicationFactory.create(androidModule);
      this.contextProvider = ContextFactory.create(androidModule);
      // DoubleCheck keeps the first result and returns it on every later get(), creating it at
      // most once even when several threads ask at the same time.
      this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(androidModule, applicationProvider));
      // Unscoped: every getNotificationManager() call goes back to AndroidModule with the scoped
      // Application.
      this.notificationManagerProvider = NotificationManagerFactory.create(androidModule, applicationProvider);
      this.gsonProvider = DoubleCheck.provider(NetworkModule_GsonFactory.create(networkModule));
      this.httpCacheProvider = DoubleCheck.provider(NetworkModule_HttpCacheFactory.create(networkModule, applicationProvider));
      this.loggingInterceptorProvider = NetworkModule_LoggingInterceptorFactory.create(networkModule);
      this.cacheInterceptorProvider = NetworkModule_HeaderInterceptorFactory.create(networkModule);
      this.userAgentInterceptorProvider = NetworkModule_UserAgentInterceptorFactory.create(networkModule, applicationProvider);
      // The client's factory receives the cache and three interceptor providers assigned just
      // above. The interceptors are unscoped, but the client is scoped, so it keeps the
      // interceptors it got on its first get(). Retrofit, ApiService, the gateway of
      // NearPlacesActivity and every later user of okHttpClientProvider then share that one client
      // and its disk cache.
      this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_OkHttpClientFactory.create(networkModule, httpCacheProvider, loggingInterceptorProvider, cacheInterceptorProvider, userAgentInterceptorProvider));
      this.retrofitProvider = DoubleCheck.provider(NetworkModule_RetrofitFactory.create(networkModule, gsonProvider, okHttpClientProvider));
      // ApiService is not taken from retrofitProvider. Its factory receives gson and the client on
      // its own, while FeedApi (case 20) is created from retrofitProvider.
      this.apiServiceProvider = DoubleCheck.provider(NetworkModule_ApiServiceFactory.create(networkModule, gsonProvider, okHttpClientProvider));
      this.appPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(appModule));
      this.analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(appModule));
      this.firebaseRemoteConfigProvider = DoubleCheck.provider(SettingsFactory.create(appModule));
      this.advertisingIdProvider = DoubleCheck.provider(AdvertisingIdProviderFactory.create(appModule));
      this.emptyStateViewControllerProvider = EmptyStateViewControllerFactory.create(appModule);
      // Bindings without a module method go through SwitchingProvider, whose id selects a case in
      // get(). Example: the first objectSerializerProvider.get() finds DoubleCheck empty, runs
      // case 0 and builds a GsonSerializer over gson(). Every later call returns that same
      // serializer.
      this.objectSerializerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 0));
      this.dealsCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
      this.firebaseAuthProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
      // Case 3 calls getFirebaseAuth(), so asking for tokens first also creates the auth instance
      // of case 2.
      this.firebaseTokenProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3));
      // AuthServiceFactory receives firebaseAuthProvider, which is assigned just above. Placing
      // this line before that assignment would hand the factory a null provider.
      this.authRepositoryProvider = DoubleCheck.provider(AuthServiceFactory.create(androidModule, firebaseAuthProvider));
      this.tokenProvider = DoubleCheck.provider(TokenProviderFactory.create(networkModule, apiServiceProvider, firebaseTokenProvider));
      // Token and profile bindings draw on the same scoped ApiService and FirebaseTokenProvider,
      // so both talk to the backend through one service and one token source.
      this.profileRepositoryProvider = DoubleCheck.provider(ProfileRepositoryFactory.create(networkModule, apiServiceProvider, firebaseTokenProvider));
      this.userApiProvider = DoubleCheck.provider(UserApiFactory.create(networkModule, apiServiceProvider, dealsCacheProvider));
      // BillingService chains through appPreferences and userApi, and userApi through dealsCache
      // (case 1). The first getBillingService() can therefore create all of these if nothing asked
      // for them earlier.
      this.billingServiceProvider = DoubleCheck.provider(BillingServiceFactory.create(androidModule, contextProvider, appPreferencesProvider, userApiProvider));
      this.categoriesApiProvider = DoubleCheck.provider(CategoriesApiFactory.create(appModule3, dealsCacheProvider, objectSerializerProvider, applicationProvider));
      this.blockedMerchantCheckerProvider = DoubleCheck.provider(BlockedMerchantCheckerFactory.create(appModule3));
      this.storeCardManagerProvider = DoubleCheck.provider(StoreCardManagerFactory.create(appModule3, objectSerializerProvider));
      // Unscoped: each get() asks AppModule3 again, so inject(NewLayoutFragment) receives whatever
      // the module returns on that call.
      this.dealEndComparatorProvider = DealEndComparatorFactory.create(appModule3);
      this.firebaseMessagingProvider = FirebaseMessagingFactory.create(appModule3);
      // The messaging provider stays unscoped, but the topic subscriber built from it is scoped.
      // The subscriber is made once, and case 12 takes that one instance.
      this.storeTopicSubscriberProvider = DoubleCheck.provider(MessagingFactory.create(appModule3, firebaseMessagingProvider));
      // The async loader takes four providers assigned above: ApiService, deals cache (case 1),
      // gson and tokens (case 3).
      this.asyncLoaderProvider = DoubleCheck.provider(AsyncLoaderFactory.create(networkModule, apiServiceProvider, dealsCacheProvider, gsonProvider, firebaseTokenProvider));
      this.imageLoaderProvider = DoubleCheck.provider(ApplicationDataFactory.create(networkModule, applicationProvider));
      // imageLoaderProvider and imageLoaderV2Provider are separate singletons from different
      // modules. getImageLoader and getImageLoaderV2 return different objects, while
      // getImageEngine returns the same one as getImageLoader.
      this.imageLoaderV2Provider = DoubleCheck.provider(ImageLoaderV2Factory.create(androidModule, applicationProvider));
      this.alvoVelConfigStorageProvider = DoubleCheck.provider(AlvoVelConfigStorageFactory.create(appModule3, dealsCacheProvider, objectSerializerProvider, analyticsProvider));
    }

    private void initialize2() {
      // Unscoped factory over two scoped providers. Each get() asks LocationModule again, always
      // with the same SharedPreferences and serializer.
      this.diskLocationRepositoryProvider = DiskLocationRepositoryFactory.create(locationModule, sharedPreferencesProvider, objectSerializerProvider);
      // Case 4 reads locationModule and context() only on the first get(), not here.
      this.networkLocationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
      this.locationSettingsProvider = LocationSettingsRepositoryFactory.create(locationModule, contextProvider);
      // The coordinator combines disk, network and settings repositories. Being scoped, it keeps
      // the disk and settings objects it received on its first get(), even though those two
      // providers are unscoped.
      this.locationCoordinatorProvider = DoubleCheck.provider(LocationRepositoryFactory.create(locationModule, diskLocationRepositoryProvider, networkLocationRepositoryProvider, locationSettingsProvider));
      // This is assigned before databaseSourceProvider, which comes two statements later, and it
      // still works. SwitchingProvider reads c.databaseSourceProvider inside get(), after the
      // constructor has assigned every field, whereas the module factories capture providers at
      // creation time.
      this.dispatchConfigProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
      // dealsApiProvider takes the DoubleCheck wrapper of case 5. Every presenter and dialog that
      // gets dealsApi() therefore sees one scoped object built over one store.
      this.dealsApiProvider = DoubleCheck.provider(LocationDataFactory.create(appModule3, applicationProvider, dispatchConfigProvider));
      // Cases 5, 7 and 8 all read this scoped provider, so they all work on one DatabaseSource
      // however many of them run.
      this.databaseSourceProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
      this.productRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
      this.recentlyViewedRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
      this.resultSourceProvider = DoubleCheck.provider(RepositoryFactory2.create(appModule, apiServiceProvider, firebaseTokenProvider));
      // Case 9 calls NetworkModule directly. The scoped result is the key source used by the
      // leaderboard, session, token repository and retention bindings.
      this.apiKeyProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
      // Unscoped, but the scoped grant source just below is the only place this provider is
      // passed, and it keeps what it receives on its first get().
      this.retentionGrantRepositoryProvider = RetentionGrantRepositoryFactory.create(apiKeyProvider, apiServiceProvider, firebaseTokenProvider);
      this.retentionGrantSourceProvider = DoubleCheck.provider(RetentionGrantSourceFactory.create(networkModule, retentionGrantRepositoryProvider));
      this.userProfilePresenterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
      this.fenmeLioConfigInteractorProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
      this.fenmeLioCouponInteractorProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 12));
      this.trendingStoreCombinerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
      this.rewardedAdsHandlerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
      this.remoteFlagsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
      this.remoteConfigProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
      this.appGlobalStateObserverProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 17));
      this.screenshotObserverProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 18));
      this.backupManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 19));
      this.feedApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 20));
      // Unscoped: the coupon repository, the only user of deviceIdProvider in this class, asks
      // AppModule for the device id when it is itself created.
      this.deviceIdProvider = DeviceIdFactory.create(appModule);
      // Case 24 is assigned before the caching data source that takes it next. The order matters
      // here because RepositoryFactory captures the provider object.
      this.cacheExpiryPolicyProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 24));
      this.cachingCouponDataSourceProvider = DoubleCheck.provider(RepositoryFactory.create(networkModule, dealsCacheProvider, objectSerializerProvider, cacheExpiryPolicyProvider));
      // The coupon repository needs the feed API (case 20), the caching source, the advertising
      // id, the device id and the location coordinator, all assigned above. Scoping makes these
      // fixed for the component's lifetime.
      this.couponRepositoryProvider = DoubleCheck.provider(ServiceGraphFactory.create(networkModule, feedApiProvider, cachingCouponDataSourceProvider, advertisingIdProvider, deviceIdProvider, locationCoordinatorProvider));
      // Case 21 reads cachingCouponDataSourceProvider and couponRepositoryProvider at get() time.
      // products.ProductRepository and the coupon repository therefore share one caching source.
      this.productsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 22));
      this.dynamicFeedSourceFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
      this.alvoVelRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 25));
    }

    /** The like/share events of the main list and the details screen, sent as analytics events. */
    private events.UserEventService userEventService() {
      // Built anew on each call; only the Analytics inside it is shared.
      return new events.UserEventService(getAnalytics());
    }

    /**
     * Private shortcuts that cast the results of scoped or unscoped providers for use inside this
     * class. They are not part of the interface.
     */
    private Context context() {
      return (Context) contextProvider.get();
    }

    private Gson gson() {
      return (Gson) gsonProvider.get();
    }

    private ApiService apiService() {
      return (ApiService) apiServiceProvider.get();
    }

    private FirebaseRemoteConfig firebaseRemoteConfig() {
      return (FirebaseRemoteConfig) firebaseRemoteConfigProvider.get();
    }

    private FirebaseTokenProvider firebaseTokenProvider() {
      return (FirebaseTokenProvider) firebaseTokenProvider.get();
    }

    private ObjectSerializer objectSerializer() {
      return (ObjectSerializer) objectSerializerProvider.get();
    }

    private DealsCache dealsCache() {
      return (DealsCache) dealsCacheProvider.get();
    }

    private DealsApi dealsApi() {
      return (DealsApi) dealsApiProvider.get();
    }

    private UserProfilePresenter userProfilePresenter() {
      return (UserProfilePresenter) userProfilePresenterProvider.get();
    }

    private app.log.AdvertisingIdProvider advertisingIdProvider() {
      return (app.log.AdvertisingIdProvider) advertisingIdProvider.get();
    }

    /**
     * Case 21: one products.ProductRepository per component, reused by most of the list, feed and
     * detail injections below.
     */
    private products.ProductRepository productsRepository() {
      return (products.ProductRepository) productsRepositoryProvider.get();
    }

    @Override
    public ImageLoader getImageLoader() {
      return (ImageLoader) imageLoaderProvider.get();
    }

    @Override
    public AppPreferences getAppPreferences() {
      return (AppPreferences) appPreferencesProvider.get();
    }

    @Override
    public app.list.numbered.LeaderboardSource getLeaderboardSource() {
      // A new LeaderboardSource on each call. Its key provider, ApiService and token provider are
      // the shared scoped instances.
      return new app.list.numbered.LeaderboardSource((apikey.ApiKeyProvider) apiKeyProvider.get(), apiService(), firebaseTokenProvider());
    }

    @Override
    public SessionSource getSessionSource() {
      // A new FirebaseSessionSource is built on each call and passed through SessionSourceFactory
      // with networkModule, so callers that need one session source must keep the first result.
      return SessionSourceFactory.create(networkModule, new FirebaseSessionSource((apikey.ApiKeyProvider) apiKeyProvider.get(), apiService(), firebaseTokenProvider()));
    }

    /**
     * Assigns nothing; calling it leaves the fragment unchanged.
     */
    @Override
    public void inject(PermissionFragment permissionFragment) {
    }

    @Override
    public void inject(GroceryItemPickActivity groceryItemPickActivity) {
      // Each injection gets a new presenter from AppModule3, all built over the one scoped
      // dealsApi().
      groceryItemPickActivity.presenter = GroceryItemPickPresenterFactory.create(appModule3, dealsApi());
    }

    @Override
    public void injectBackupInfoDialog(BackupInfoDialog dialog) {
      // Case 19: the dialog receives the component's single BackupManager.
      BackupInfoDialogInjector.setBackupRepository(dialog, getBackupManager());
    }

    @Override
    public AppGlobalStateObserver getCacheHolder() {
      // Case 17, so every caller shares one AppGlobalStateObserver.
      return (AppGlobalStateObserver) appGlobalStateObserverProvider.get();
    }

    @Override
    public GlobalSurveyInteractor getGlobalSurveyInteractor() {
      // A new interactor per call. Its first call can create the profile presenter (case 10), the
      // config interactor (case 11) and billing if none exists yet.
      return new GlobalSurveyInteractor(getTokenProvider(), userProfilePresenter(), getFenmeLioConfigInteractor(), context(), getBillingService());
    }

    @Override
    public TokenProvider getTokenProvider() {
      return (TokenProvider) tokenProvider.get();
    }

    @Override
    public void inject(AddNewGroceryCategoryDialog addNewGroceryCategoryDialog) {
      addNewGroceryCategoryDialog.presenter = dealsApi();
    }

    @Override
    public BillingService getBillingService() {
      return (BillingService) billingServiceProvider.get();
    }

    @Override
    public CategoriesApi getCategoriesApi() {
      return (CategoriesApi) categoriesApiProvider.get();
    }

    @Override
    public void inject(NewLayoutFragment newLayoutFragment) {
      // Fourteen dependencies are set through NewLayoutFieldInjector and two fields are assigned
      // directly. The empty-state controller and deal-end comparator come from unscoped providers
      // and reflect the module's answer on each injection. The other dependencies are the
      // component's shared instances.
      NewLayoutFieldInjector.injectAdvertisingIdProvider(newLayoutFragment, advertisingIdProvider());
      NewLayoutFieldInjector.injectBillingService(newLayoutFragment, getBillingService());
      NewLayoutFieldInjector.injectApiService(newLayoutFragment, apiService());
      NewLayoutFieldInjector.injectProductRepository(newLayoutFragment, productsRepository());
      NewLayoutFieldInjector.injectRemoteFlags(newLayoutFragment, getRemoteFlags());
      NewLayoutFieldInjector.injectEmptyStateViewController(newLayoutFragment, (jalmelia.coupon.view.coupon.EmptyStateViewController) emptyStateViewControllerProvider.get());
      NewLayoutFieldInjector.injectFirebaseAuth(newLayoutFragment, getFirebaseAuth());
      NewLayoutFieldInjector.injectRemoteConfig(newLayoutFragment, firebaseRemoteConfig());
      NewLayoutFieldInjector.injectBlockedMerchantChecker(newLayoutFragment, getBlocklistManager());
      NewLayoutFieldInjector.injectDealEndComparator(newLayoutFragment, (app.feed2.DealEndComparator) dealEndComparatorProvider.get());
      NewLayoutFieldInjector.injectAppPreferences(newLayoutFragment, getAppPreferences());
      NewLayoutFieldInjector.injectNotificationManager(newLayoutFragment, getNotificationManager());
      NewLayoutFieldInjector.injectStringSingleFetcher(newLayoutFragment, getDrugListLoader());
      NewLayoutFieldInjector.injectRecentlyViewedRepo(newLayoutFragment, getRecentlyViewedRepository());
      newLayoutFragment.analytics = getAnalytics();
      // userEventService() builds a new service per injection, over the shared Analytics.
      newLayoutFragment.userEventService = userEventService();
    }

    @Override
    public void inject(ScreenshotShareDialog dialog) {
      ScreenshotShareDialogInjector.setShareManager(dialog, getImageLoader());
    }

    @Override
    public StringSingleFetcher getDrugListLoader() {
      // ContextProcessorFactory runs on every call with the shared ApiService, token provider and
      // context. getDrugListLoader is also used by both NewLayout injections, so each gets its own
      // result.
      return ContextProcessorFactory.provideContextProcessor(networkModule, apiService(), firebaseTokenProvider(), context());
    }

    @Override
    public void inject(RegularListDetailsActivity activity) {
      RegularListDetailsInjector.injectPresenter(activity, RegularListPresenterFactory.create(appModule3, dealsApi()));
    }

    @Override
    public void inject(ImportListDialog importListDialog) {
      // Both the list dialogs and this one receive the scoped dealsApi() and case 21, so a list
      // changed in one dialog is read through the same objects elsewhere.
      ImportListFieldInjector.injectRepository(importListDialog, dealsApi());
      ImportListFieldInjector.injectApi(importListDialog, productsRepository());
    }

    @Override
    public void inject(CouponStore helper) {
    }

    @Override
    public void inject(FeedbackDialog feedbackDialog) {
      // The feedback dialog receives case 21, the component's single products repository.
      DomainServiceInjector.setDomainService(feedbackDialog, productsRepository());
    }

    @Override
    public FenmeLioCouponInteractor getFenmeLioCouponInteractor() {
      return (FenmeLioCouponInteractor) fenmeLioCouponInteractorProvider.get();
    }

    @Override
    public BackupManager getBackupManager() {
      return (BackupManager) backupManagerProvider.get();
    }

    @Override
    public BlockedMerchantChecker getBlocklistManager() {
      return (BlockedMerchantChecker) blockedMerchantCheckerProvider.get();
    }

    @Override
    public StoreCardManager getStoreCardManager() {
      return (StoreCardManager) storeCardManagerProvider.get();
    }

    @Override
    public void inject(MessagingService messagingService) {
      MessagingInjector.injectPreferences(messagingService, getBlocklistManager());
      MessagingInjector.injectAnalytics(messagingService, getAnalytics());
      MessagingInjector.injectGson(messagingService, gson());
      MessagingInjector.injectApiService(messagingService, getImageLoader());
      MessagingInjector.injectNotificationManager(messagingService, getNotificationManager());
      MessagingInjector.injectImageLoader(messagingService, getAppPreferences());
      // The API key is read from the scoped key provider at injection time and passed as a value,
      // so the token repository keeps the key it got here.
      MessagingInjector.injectDatabase(messagingService, new app.repository.TokenRepository(((apikey.ApiKeyProvider) apiKeyProvider.get()).getApiKey(), apiService()));
    }

    @Override
    public ScreenshotObserver getCacheWriter() {
      return (ScreenshotObserver) screenshotObserverProvider.get();
    }

    @Override
    public StringSingleResolver getDrugCompareLoader() {
      // ReviewServiceFactory runs on each call. getOrderStore and the sweepstakes repository of
      // NewLayoutActivity go through here as well.
      return ReviewServiceFactory.create(networkModule, apiService());
    }

    @Override
    public void inject(GrouponDealsActivity grouponDealsActivity) {
    }

    @Override
    public WorkManager getWorkManager() {
      // WorkManagerFactory is called with the shared context on every request rather than held in
      // a scoped provider.
      return WorkManagerFactory.create(appModule3, context());
    }

    @Override
    public ProductLoader getProductLoader() {
      // getProductLoader and getProductCacheLoader each wrap the same products repository (case
      // 21) in a new ProductLoader.
      return new ProductLoader(productsRepository());
    }

    @Override
    public RemoteConfig getRemoteConfig() {
      return (RemoteConfig) remoteConfigProvider.get();
    }

    @Override
    public EvroRexService getEvroRexService() {
      // Takes app.product.ProductRepository (case 7, over the database), not the products
      // repository of case 21.
      return new EvroRexService(getProductRepository());
    }

    @Override
    public CouponSource getCouponSource() {
      // A new CouponSource per call, built over the scoped deals cache, context and Gson.
      return CouponSourceFactory.create(networkModule, dealsCache(), context(), gson());
    }

    @Override
    public void inject(AppListFragment appListFragment) {
      // The list view comes from AppModule3 on each injection, over the shared dealsApi().
      AppListFragmentInjector.injectView(appListFragment, AppListViewFactory.provideAppListView(appModule3, dealsApi()));
    }

    @Override
    public RecentlyViewedRepository getRecentlyViewedRepository() {
      return (RecentlyViewedRepository) recentlyViewedRepositoryProvider.get();
    }

    @Override
    public void inject(AddNewAppListDialog addNewAppListDialog) {
      AddAppListDialogInjector.injectRepository(addNewAppListDialog, dealsApi());
      AddAppListDialogInjector.injectPresenter(addNewAppListDialog, getCategoriesApi());
    }

    @Override
    public ImageLoader getImageLoaderV2() {
      return (ImageLoader) imageLoaderV2Provider.get();
    }

    @Override
    public void inject(LocationSelectMaterialDialog locationSelectMaterialDialog) {
      LocationSelectDialogInjector.setPresenter(locationSelectMaterialDialog, dealsCache());
      // The dialog and every other location user receive the one scoped LocationCoordinator, so a
      // location picked here is read by the same coordinator elsewhere.
      LocationSelectDialogInjector.setListener(locationSelectMaterialDialog, getLocationCoordinator());
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      // Plain field assignment; the fragment's fields must be accessible from this package.
      settingsFragment.servicesChecker = getBackupManager();
      settingsFragment.userPrefs = getAppPreferences();
    }

    @Override
    public FeedSource.Factory getFeedSourceFactory() {
      // Each call wraps the scoped DynamicFeedSourceFactory (case 23) through AppModule3, so the
      // factory returned may differ between calls while the dynamic factory it uses stays the
      // same.
      return FeedSourceBindingFactory.provideFeedSourceFactory(appModule3, (feed.DynamicFeedSourceFactory) dynamicFeedSourceFactoryProvider.get());
    }

    @Override
    public AlvoVelConfigStorage getAlvoVelConfig() {
      return (AlvoVelConfigStorage) alvoVelConfigStorageProvider.get();
    }

    @Override
    public void inject(HotItemDetailsActivity hotItemDetailsActivity) {
      HotItemDetailsActivityInjector.setDetailSource(hotItemDetailsActivity, getImageLoader());
    }

    @Override
    public void inject(ShareListDialog shareListDialog) {
      ShareListFieldInjector.injectApi(shareListDialog, productsRepository());
      ShareListFieldInjector.injectRepository(shareListDialog, dealsApi());
    }

    @Override
    public ImageLoader getImageEngine() {
      // Same provider as getImageLoader, so both getters return one object.
      return (ImageLoader) imageLoaderProvider.get();
    }

    @Override
    public Analytics getAnalytics() {
      return (Analytics) analyticsProvider.get();
    }

    @Override
    public void inject(LocalFeedFragment localFeedFragment) {
      // A new presenter per injection, built by AppModule3 over case 21 and the shared location
      // coordinator.
      LocalFeedBinder.setPresenter(localFeedFragment, LocalFeedPresenterFactory.create(appModule3, productsRepository(), getLocationCoordinator()));
      LocalFeedBinder.setNavigator(localFeedFragment, getImageLoader());
    }

    @Override
    public void inject(AddNewGroceryItemDialog addNewGroceryItemDialog) {
      AddNewGroceryItemDialogInjector.injectPresenter(addNewGroceryItemDialog, dealsApi());
    }

    @Override
    public void inject(GroceryListDetailsActivity activity) {
      GroceryListDetailsInjector.injectPresenter(activity, ValroToPresenterFactory.create(appModule3, dealsApi(), productsRepository()));
      GroceryListDetailsInjector.injectNavigator(activity, getImageLoader());
    }

    @Override
    public void inject(AlvoVelSetupFragment alvoVelSetupFragment) {
      alvoVelSetupFragment.analytics = getAppPreferences();
      alvoVelSetupFragment.locationService = getLocationCoordinator();
      alvoVelSetupFragment.configStorage = getAlvoVelConfig();
      alvoVelSetupFragment.eventsLogger = getAnalytics();
    }

    @Override
    public UserEventLogger getUserEventLogger() {
      // A new UserEventLogger per call. It wraps the backend user repository (case 22), the auth
      // repository and the advertising id provider, all of which are scoped.
      return new UserEventLogger((users.UserRepository) userRepositoryProvider.get(), getAuthRepository(), advertisingIdProvider());
    }

    @Override
    public UserApi getUserApi() {
      return (UserApi) userApiProvider.get();
    }

    @Override
    public RemoteFlags getRemoteFlags() {
      return (RemoteFlags) remoteFlagsProvider.get();
    }

    @Override
    public void inject(HotItemsActivity hotItemsActivity) {
      HotItemsActivityInjector.setItemsRepository(hotItemsActivity, productsRepository());
      HotItemsActivityInjector.setDetailSource(hotItemsActivity, getImageLoader());
    }

    @Override
    public ProductLoader getProductCacheLoader() {
      return new ProductLoader(productsRepository());
    }

    @Override
    public TrendingStoreCombiner getTrendingStoreCombiner() {
      return (TrendingStoreCombiner) trendingStoreCombinerProvider.get();
    }

    @Override
    public FeedApi getFeedApi() {
      return (FeedApi) feedApiProvider.get();
    }

    @Override
    public FenmeLioConfigInteractor getFenmeLioConfigInteractor() {
      return (FenmeLioConfigInteractor) fenmeLioConfigInteractorProvider.get();
    }

    @Override
    public void inject(NearPlacesActivity nearPlacesActivity) {
      // A new search repository per injection. The gateway is built from the shared Gson and the
      // single OkHttpClient, so these requests use the app's client settings and cache.
      nearPlacesActivity.placesSource = new business.search.BusinessSearchRepository(GatewayFactory.provideInstance(networkModule, gson(), (OkHttpClient) okHttpClientProvider.get()));
    }

    @Override
    public RewardedAdsHandler getRewardedAdsHandler() {
      return (RewardedAdsHandler) rewardedAdsHandlerProvider.get();
    }

    @Override
    public void inject(DailyNotificationService dailyNotificationService) {
      DailyNotificationServiceInjector.setSettingsProvider(dailyNotificationService, getAppPreferences());
      DailyNotificationServiceInjector.setConfig(dailyNotificationService, getRemoteConfig());
    }

    @Override
    public ProductRepository getProductRepository() {
      return (ProductRepository) productRepositoryProvider.get();
    }

    @Override
    public products.ProductRepository getDealSharer() {
      // Returns case 21 under another name, the same object as productsRepository().
      return productsRepository();
    }

    @Override
    public memory.CouponCache getCouponCache() {
      return couponCache;
    }

    @Override
    public abtest.AbTestManager getAbTestManager() {
      return abTestManager;
    }

    @Override
    public subscription.SubscriptionFeature getSubscriptionFeature() {
      return subscriptionFeature;
    }

    @Override
    public UserSettingsRepository getUserSettingsRepository() {
      return UserSettingsRepositoryFactory.create(networkModule, apiService(), firebaseTokenProvider());
    }

    @Override
    public void inject(FavoritesActivity favoritesActivity) {
      FavoritesActivityInjector.setFavorites(favoritesActivity, productsRepository());
    }

    @Override
    public AuthRepository getAuthRepository() {
      return (AuthRepository) authRepositoryProvider.get();
    }

    @Override
    public ClickHandler getClickBehaviorHandler() {
      return new ClickHandler(new NotificationPermissionHandler(getAppPreferences(), getNotificationManager()), new BillingPurchaseHandler(getBillingService()));
    }

    @Override
    public JsMessageDispatcher getJsBridge() {
      return new JsMessageDispatcher(gson());
    }

    @Override
    public void inject(NewLayoutItemsFragment newLayoutItemsFragment) {
      NewLayoutItemsFieldInjector.injectDealService(newLayoutItemsFragment, productsRepository());
      NewLayoutItemsFieldInjector.injectDealStore(newLayoutItemsFragment, getRecentlyViewedRepository());
    }

    @Override
    public void inject(SubscriptionFragment subscriptionFragment) {
      subscriptionFragment.billingService = getBillingService();
    }

    @Override
    public NearbyGasPrices getNearbyGasPrices() {
      // Calls AppModule3 directly on each request with case 21, the coordinator and the scoped
      // Application, so nothing is cached here.
      return appModule3.provideNearbyGasPrices(productsRepository(), getLocationCoordinator(), (Application) applicationProvider.get());
    }

    @Override
    public LocationCoordinator getLocationCoordinator() {
      return (LocationCoordinator) locationCoordinatorProvider.get();
    }

    @Override
    public void inject(LoginActivity loginActivity) {
    }

    @Override
    public RetentionGrantManager getRetentionGrantManager() {
      // A new manager per call. The grant source, profile presenter, config interactor and
      // preferences inside it are shared.
      return new RetentionGrantManager(getAppPreferences(), (app.retention3.RetentionGrantSource) retentionGrantSourceProvider.get(), userProfilePresenter(), getFenmeLioConfigInteractor(), context());
    }

    @Override
    public void inject(ReferralFragment referralFragment) {
    }

    @Override
    public StoreCardManager getPreferences() {
      // An alias for getStoreCardManager, so both return the scoped StoreCardManager.
      return getStoreCardManager();
    }

    @Override
    public void inject(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity) {
      NewLayoutDetailsSecondActivityInjector.setSessionInfo(newLayoutDetailsSecondActivity, advertisingIdProvider());
      NewLayoutDetailsSecondActivityInjector.setBillingService(newLayoutDetailsSecondActivity, getBillingService());
      NewLayoutDetailsSecondActivityInjector.setShareHelper(newLayoutDetailsSecondActivity, productsRepository());
      NewLayoutDetailsSecondActivityInjector.setFirebaseAuth(newLayoutDetailsSecondActivity, getFirebaseAuth());
      NewLayoutDetailsSecondActivityInjector.setLocationProvider(newLayoutDetailsSecondActivity, getLocationCoordinator());
      NewLayoutDetailsSecondActivityInjector.setDealLogRepository(newLayoutDetailsSecondActivity, getRecentlyViewedRepository());
      NewLayoutDetailsSecondActivityInjector.setAnalyticsHelper(newLayoutDetailsSecondActivity, getRemoteConfig());
      NewLayoutDetailsSecondActivityInjector.setPreferences(newLayoutDetailsSecondActivity, getAppPreferences());
      // The scoped async loader, the same one case 12 and getRecentStoreSource use.
      NewLayoutDetailsSecondActivityInjector.setStoreRepository(newLayoutDetailsSecondActivity, asyncLoader());
      NewLayoutDetailsSecondActivityInjector.setUserEventRepository(newLayoutDetailsSecondActivity, userEventService());
    }

    @Override
    public void inject(GasStationsActivity gasStationsActivity) {
      // A new GasStationsPresenterImpl per injection, over case 21 and the shared location
      // coordinator.
      gasStationsActivity.presenter = new jalmelia.coupon.ui.feed.gas.GasStationsPresenterImpl(productsRepository(), getLocationCoordinator());
    }

    @Override
    public void inject(RestaurantsFeedPresenter restaurantsFeedPresenter) {
    }

    @Override
    public Gson getGson() {
      return gson();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
      // The single scoped client; this is the one AppComponent adds to the interface inherited
      // from app.di2.
      return (OkHttpClient) okHttpClientProvider.get();
    }

    @Override
    public ProfileRepository getProfileRepository() {
      return (ProfileRepository) profileRepositoryProvider.get();
    }

    @Override
    public AsyncLoader asyncLoader() {
      return (AsyncLoader) asyncLoaderProvider.get();
    }

    @Override
    public void inject(StoreDetailsActivity activity) {
      // getClickHandler() builds a new ContentClickHandler for each injection; the image loader is
      // the V2 singleton.
      StoreDetailsInjector.injectCouponClickHandler(activity, getClickHandler());
      StoreDetailsInjector.injectImageLoader(activity, getImageLoaderV2());
    }

    @Override
    public FirebaseAuth getFirebaseAuth() {
      return (FirebaseAuth) firebaseAuthProvider.get();
    }

    @Override
    public ContentClickHandler getClickHandler() {
      // A new handler per call. getUserEventLogger() inside also builds a new logger, while the
      // recently viewed repository, preferences and rewarded ads handler are shared.
      return new ContentClickHandler(getRecentlyViewedRepository(), getAppPreferences(), getUserEventLogger(), getRewardedAdsHandler());
    }

    @Override
    public void inject(InternalWebBrowserActivity internalWebBrowserActivity) {
      internalWebBrowserActivity.billingService = getBillingService();
    }

    @Override
    public void inject(AddNewRegularItemDialog addNewRegularItemDialog) {
      RegularItemDialogInjector.injectPresenter(addNewRegularItemDialog, dealsApi());
    }

    @Override
    public void inject(ProductDetailsActivity productDetailsActivity) {
      ProductDetailsInjector.injectEventsLogger(productDetailsActivity, getAnalytics());
      ProductDetailsInjector.injectSettingsProvider(productDetailsActivity, getAppPreferences());
      ProductDetailsInjector.injectImageLoader(productDetailsActivity, getImageLoader());
    }

    @Override
    public StringSingleResolver getOrderStore() {
      // An alias for getDrugCompareLoader, so each call goes through ReviewServiceFactory again.
      return getDrugCompareLoader();
    }

    @Override
    public NotificationManager getNotificationManager() {
      return (NotificationManager) notificationManagerProvider.get();
    }

    @Override
    public ProfileRepository getAppSettings() {
      // An alias for getProfileRepository, so both getters return the one scoped
      // ProfileRepository.
      return getProfileRepository();
    }

    @Override
    public void inject(NewLayoutActivity newLayoutActivity) {
      NewLayoutActivityInjector.setDataCache(newLayoutActivity, advertisingIdProvider());
      // Hands the activity this component itself, so the activity can reach any other getter later
      // without going through the Application.
      NewLayoutActivityInjector.setAppComponent(newLayoutActivity, this);
      NewLayoutActivityInjector.setBillingService(newLayoutActivity, getBillingService());
      NewLayoutActivityInjector.setDealsCache(newLayoutActivity, objectSerializer());
      NewLayoutActivityInjector.setCouponRepository(newLayoutActivity, productsRepository());
      NewLayoutActivityInjector.setSubscriptionRepository(newLayoutActivity, getFenmeLioConfigInteractor());
      NewLayoutActivityInjector.setPromoRepository(newLayoutActivity, getRemoteFlags());
      NewLayoutActivityInjector.setEmptyStateViewController(newLayoutActivity, (jalmelia.coupon.view.coupon.EmptyStateViewController) emptyStateViewControllerProvider.get());
      NewLayoutActivityInjector.setAnalytics(newLayoutActivity, getAnalytics());
      NewLayoutActivityInjector.setFirebaseAuth(newLayoutActivity, getFirebaseAuth());
      // A new repository per injection, from the same factory getGrouponRepository uses, over the
      // shared client, deals cache, serializer and context.
      NewLayoutActivityInjector.setGrouponRepository(newLayoutActivity, GrouponRepositoryFactory.create(appModule3, (OkHttpClient) okHttpClientProvider.get(), dealsCache(), objectSerializer(), context()));
      NewLayoutActivityInjector.setGson(newLayoutActivity, gson());
      NewLayoutActivityInjector.setLocationRepository(newLayoutActivity, getLocationCoordinator());
      NewLayoutActivityInjector.setRemoteConfig(newLayoutActivity, firebaseRemoteConfig());
      NewLayoutActivityInjector.setAppSettings(newLayoutActivity, getAppPreferences());
      NewLayoutActivityInjector.setPromoCodeRepository(newLayoutActivity, getDrugListLoader());
      NewLayoutActivityInjector.setStoreRepository(newLayoutActivity, asyncLoader());
      NewLayoutActivityInjector.setReferralRepository(newLayoutActivity, getUserApi());
      // SessionFactory runs on each injection with AppModule, preferences and remote config, so
      // the activity gets its own back handler.
      NewLayoutActivityInjector.setBackHandler(newLayoutActivity, SessionFactory.create(appModule, getAppPreferences(), firebaseRemoteConfig()));
      NewLayoutActivityInjector.setSyncService(newLayoutActivity, userProfilePresenter());
      NewLayoutActivityInjector.setWorkManager(newLayoutActivity, getWorkManager());
      NewLayoutActivityInjector.setAlvoVelRepository(newLayoutActivity, getAlvoVelRepository());
      // A new SweepstakesRepository per injection. getOrderStore() inside calls
      // ReviewServiceFactory once more.
      NewLayoutActivityInjector.setSweepstakesRepository(newLayoutActivity, new sweepstakes.SweepstakesRepository(context(), getOrderStore(), gson()));
    }

    @Override
    public void inject(AlvoVelFeedFragment alvoVelFeedFragment) {
      AlvoVelInjector.setConfigStorage(alvoVelFeedFragment, getAlvoVelConfig());
      AlvoVelInjector.setEventsLogger(alvoVelFeedFragment, getAnalytics());
      AlvoVelInjector.setImageLoader(alvoVelFeedFragment, getImageLoader());
      AlvoVelInjector.setLocationService(alvoVelFeedFragment, getLocationCoordinator());
      AlvoVelInjector.setSettingsProvider(alvoVelFeedFragment, getAppPreferences());
      // The feed fragment gets case 25, the same repository NewLayoutActivity receives, together
      // with the scoped config storage.
      AlvoVelInjector.setRepository(alvoVelFeedFragment, getAlvoVelRepository());
    }

    @Override
    public ProfileHeaderController getProfileHeaderController() {
      // A new controller per call, over the shared profile presenter and the V2 image loader.
      return new ProfileHeaderController(userProfilePresenter(), getImageLoaderV2());
    }

    @Override
    public AlvoVelUnifiedRepository getAlvoVelRepository() {
      return (AlvoVelUnifiedRepository) alvoVelRepositoryProvider.get();
    }

    @Override
    public featureflag.FeatureFlags getFeatureFlags() {
      return featureFlags;
    }

    /** A native ad loader for the app's native ad unit. */
    @Override
    public com.google.android.gms.ads.AdLoader getAdLoader() {
      // Builds a new loader on each call, with the native ad unit id read from string resources.
      // No listener or options are set before build().
      return new com.google.android.gms.ads.AdLoader.Builder(context(), context().getString(jalmelia.coupon.R.string.ad_native_id)).build();
    }

    @Override
    public app.ads.consent.ConsentManager getConsentManager() {
      // A new ConsentManager on each call, over the shared context.
      return new app.ads.consent.ConsentManager(context());
    }

    @Override
    public RecentStoreSource getRecentStoreSource() {
      // A new source per call over the scoped async loader and recently viewed repository.
      return new RecentStoreSource(asyncLoader(), getRecentlyViewedRepository());
    }

    // Getters of the dynamic feed's view model, ShopAndCheckoutActivity and UserSettingsHelper.
    @Override
    public app.groupon.feed.GrouponRepository getGrouponRepository() {
      // The same construction NewLayoutActivity gets. Each call makes a new repository over the
      // shared client, deals cache, serializer and context.
      return GrouponRepositoryFactory.create(appModule3, (OkHttpClient) okHttpClientProvider.get(), dealsCache(), objectSerializer(), context());
    }

    @Override
    public RestaurantsFeedPresenter getRestaurantsFeedPresenter() {
      // NetworkModule.provideRemoteClient (RestaurantFeedSourceFactory) is absent: the source it
      // stands for is the remote-config driven RestaurantFeedRepository, its API pages injected.
      app.feed.restaurant.RestaurantFeedRepository repository = new app.feed.restaurant.RestaurantFeedRepository(
          firebaseRemoteConfig(), gson(), (OkHttpClient) okHttpClientProvider.get());
      // restaurantApi is set after the constructor returns, so the repository's constructor cannot
      // use it. The presenter below receives the repository with the field already set, and the
      // API shares the single OkHttpClient.
      repository.restaurantApi = networkModule.provideRestaurantApi(gson(), (OkHttpClient) okHttpClientProvider.get());
      // A new presenter and repository on every call; only the coordinator, context, Gson, client
      // and remote config are shared.
      return new RestaurantsFeedPresenter(repository, getLocationCoordinator(), context());
    }

    @Override
    public app.config.api.FeedLoader getFeedLoader() {
      // ProcessorFactory runs on each call with the shared ApiService and token provider.
      return app.di3.ProcessorFactory.provideProcessor(networkModule, apiService(), firebaseTokenProvider());
    }

    @Override
    public jalmelia.coupon.feature.user.settings.EmailSettings emailSettings() {
      // A new EmailSettings per call over the scoped FirebaseAuth.
      return new jalmelia.coupon.feature.user.settings.EmailSettings(getFirebaseAuth());
    }
  }

  /**
   * Builds the bindings that no module method provides, from their classes' own constructors and
   * creators; the id picks the binding.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    /**
     * The component whose fields and getters the cases read when get() runs.
     */
    private final AppComponentImpl appComponentImpl;

    /**
     * Chooses the case in get(). The constructor passes ids 0 to 25, each exactly once.
     */
    private final int id;

    SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
      this.appComponentImpl = appComponentImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Cases read the component's fields and getters at call time, which is why they may name
      // providers assigned later in the constructor. Every SwitchingProvider here sits inside
      // DoubleCheck, so each case runs at most once per component.
      AppComponentImpl c = appComponentImpl;
      switch (id) {
        case 0: // cache.ObjectSerializer
        return (T) new GsonSerializer(c.gson());

        case 1: // cache.DealsCache
        // Wraps the scoped SharedPreferences, so the deals cache reads and writes the same
        // preferences file as the disk location repository.
        return (T) new DealsPrefsCache((SharedPreferences) c.sharedPreferencesProvider.get());

        case 2: // com.google.firebase.auth.FirebaseAuth
        // Only the library's getInstance() is called. DoubleCheck then keeps that instance for
        // getFirebaseAuth and case 3.
        return (T) FirebaseAuth.getInstance();

        case 3: // coupons.FirebaseTokenProvider
        // Calls getFirebaseAuth(), which runs case 2 first if nothing has asked for it yet.
        return (T) new FirebaseTokenProvider(c.getFirebaseAuth());

        case 4: // locationnetwork.NetworkLocationRepository
        // The fused location client comes from LocationModule with the shared context, created
        // only when the coordinator first needs the network repository.
        return (T) new locationnetwork.NetworkLocationRepository(FusedLocationClientFactory.provideInstance(c.locationModule, c.context()));

        case 5: // io.requery.rx.SingleEntityStore (AppModule3's "dispatchConfig": the store of the lists database)
        // Example chain: the first dealsApi() asks the DoubleCheck of case 5. That asks
        // databaseSourceProvider, whose case 6 creates the database from the Application. Case 5
        // then builds the store on it, and both results stay cached.
        return (T) DatabaseModule.createStore((DatabaseSource) c.databaseSourceProvider.get());

        case 6: // io.requery.android.sqlite.DatabaseSource
        return (T) DatabaseModule.createDatabase((Application) c.applicationProvider.get());

        case 7: // app.product.ProductRepository
        // Cases 7 and 8 each call createRepository on the shared DatabaseSource, so each gets its
        // own result over one database.
        return (T) new ProductRepositoryImpl(DatabaseModule.createRepository((DatabaseSource) c.databaseSourceProvider.get()));

        case 8: // recent.RecentlyViewedRepository
        // provideCachedItemRepository receives a fresh createRepository result, and the recently
        // viewed repository is then built from it with the deals cache, Gson and preferences.
        return (T) c.appModule3.provideRecentlyViewedRepository(c.dealsCache(), c.gson(), c.getAppPreferences(),
            c.appModule3.provideCachedItemRepository(DatabaseModule.createRepository((DatabaseSource) c.databaseSourceProvider.get())));

        case 9: // apikey.ApiKeyProvider: the backend key (NetworkModule)
        // Called once, because this case sits inside DoubleCheck; every later key request returns
        // the same provider.
        return (T) c.networkModule.provideApiKeyProvider();

        case 10: // app.profile.UserProfilePresenter
        // Needs the profile and auth repositories, preferences and context; the first call creates
        // any of those not yet made.
        return (T) new UserProfilePresenter(c.getProfileRepository(), c.getAuthRepository(), c.getAppPreferences(), c.context());

        case 11: // app.fenmelio.FenmeLioConfigInteractor
        return (T) new FenmeLioConfigInteractor(c.firebaseRemoteConfig(), c.gson());

        case 12: // app.deals.FenmeLioCouponInteractor
        // Case 12 draws on case 21, the location coordinator, the blocked-merchant checker, the
        // scoped topic subscriber and the async loader.
        return (T) new FenmeLioCouponInteractor(c.productsRepository(), c.getLocationCoordinator(), c.getBlocklistManager(), c.context(),
            (app.notifications.StoreTopicSubscriber) c.storeTopicSubscriberProvider.get(), c.asyncLoader());

        case 13: // app.trending.TrendingStoreCombiner
        // Case 13 depends on case 12, and case 14 depends on 13. The first getRewardedAdsHandler()
        // therefore creates the chain 14, 13, 12 and 21, along with every scoped object they
        // reach.
        return (T) new TrendingStoreCombiner((ResultSource) c.resultSourceProvider.get(), c.getFenmeLioCouponInteractor());

        case 14: // app.rewardedads.RewardedAdsHandler
        return (T) new RewardedAdsHandler(c.getBillingService(), c.getTrendingStoreCombiner(), c.context());

        case 15: // app.analytics2.RemoteFlags
        // Cases 15, 16 and 11 all read the same scoped FirebaseRemoteConfig from AppModule, so
        // their flags come from one config instance.
        return (T) new RemoteFlags(c.firebaseRemoteConfig());

        case 16: // config.RemoteConfig
        return (T) new RemoteConfig(c.firebaseRemoteConfig());

        case 17: // observer.AppGlobalStateObserver
        // No dependencies; scoping alone makes getCacheHolder return one shared observer.
        return (T) new AppGlobalStateObserver();

        case 18: // observer.ScreenshotObserver
        return (T) new ScreenshotObserver(c.context());

        case 19: // app.coupons.storage.BackupManager
        // Built from the serializer, preferences and store card manager, so a backup sees the same
        // singletons the rest of the app writes to.
        return (T) new BackupManager(c.objectSerializer(), c.getAppPreferences(), c.getStoreCardManager());

        case 20: // api.FeedApi
        // Retrofit.create returns a proxy implementing FeedApi over the scoped Retrofit. Because
        // of DoubleCheck, one proxy serves getFeedApi and the coupon repository.
        return (T) ((Retrofit) c.retrofitProvider.get()).create(FeedApi.class);

        case 21: // products.ProductRepository: the disk cache first, the network source second
        // Case 21 takes the caching data source and the coupon repository, both scoped, plus
        // preferences and analytics.
        return (T) new products.ProductRepository((coupon.data.CachingCouponDataSource) c.cachingCouponDataSourceProvider.get(),
            (coupon.data.CouponRepository) c.couponRepositoryProvider.get(), c.getAppPreferences(), c.getAnalytics());

        case 22: // users.UserRepository: the user events endpoint of the backend
        // Case 22 builds the backend user repository over the shared ApiService;
        // getUserEventLogger is its only reader in this class.
        return (T) new users.BackendUserRepository(c.apiService());

        case 23: // feed.DynamicFeedSourceFactory
        // Built once over the shared context and config interactor; getFeedSourceFactory wraps
        // this same object on each call.
        return (T) new feed.DynamicFeedSourceFactory(c.context(), c.getFenmeLioConfigInteractor());

        case 24: // coupon.data.CacheExpiryPolicy
        // NetworkModule's policy, built once here and captured by the caching data source factory.
        return (T) c.networkModule.provideCacheExpiryPolicy();

        case 25: // the free stuff feed: the user's feeds (Craigslist read by its repository) and the Facebook marketplace
        // Case 25 creates two feed repositories here, each once per component because of
        // DoubleCheck. They are combined with the scoped config storage into the unified
        // repository.
        return (T) new jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepositoryImpl(c.getAlvoVelConfig(),
            new app.craigslist.CraigslistFeedRepository(c.getRemoteConfig(), c.gson(), c.context()),
            new jalmelia.coupon.feature.alvovel.facebook.FacebookMarketPlaceRepository(c.context()));

        // Every id the constructor passes has a case, so this is reached only if a
        // SwitchingProvider is created with an id that has no case.
        default: throw new AssertionError(id);
      }
    }
  }
}
