/*
 * Builds and hands out the application's object graph. A Builder collects five module objects, and
 * AppComponentImpl keeps four of them. Its initialize method chains provider objects in dependency
 * order, each receiving the providers it depends on. Public accessors do one of three things: read
 * a DoubleCheck-wrapped provider, call a module's provideX factory method again, or construct a
 * class with new. The injectX helpers take an already created activity, fragment, dialog or
 * service and pass each dependency to a static injector. Every provider field is null until the
 * constructor has run initialize, so no accessor may be used earlier.
 */
package app.di2;

import account.UserAccount;
import alerts.AlertsManager;
import alerts.AlertsManager_Factory;
import analytics.EventTracker;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import androidx.work.WorkManager;
import api.ApiService;
import api.GasApi;
import api.PlacesApi;
import applist.AddNewAppListDialogInjector;
import ui.applist.sharing.AppListFragmentInjector;
import applist.AppListOptionsDialog;
import applist.AppListOptionsDialogInjector;
import applist.AppListPresenter;
import applist.AppListSheet;
import applist.AppListSheetInjector;
import auth.AuthTokenProvider;
import base.BaseActivityInjector;
import brands.BrandsRepository;
import cache.LocalCache;
import cards.LoyaltyCardsRepository;
import cashback.CashbackManager;
import cashback.CashbackManager_Factory;
import catalog.CatalogRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import config.RemoteConfigSource;
import coupons.CouponsRepository;
import app.inject.DoubleCheck;
import app.inject.Preconditions;
import app.inject.Provider;
import database.MainDao;
import deals.DealsRepository;
import dialog.FeedDialog;
import dialog.FeedDialogInjector;
import dialog.LocationSelectMaterialDialogInjector;
import dialog.ScreenshotShareDialogInjector;
import favorites.FavoritesRepository;
import features.FeatureConfig;
import features.FeatureConfig_Factory;
import feed.FeedCache;
import feed.FeedManager;
import feed.FeedSettings;
import feedback.FeedbackFragment;
import feedback.FeedbackFragmentInjector;
import fragments.NewLayoutFragmentInjector;
import fragments.NewLayoutItemsFragmentInjector;
import alvovel.AlvoVelFragment;
import alvovel.AlvoVelFragmentInjector;
import app.coupon.alvovel.AlvoVelFeedFragment;
import freestufffeed.AlvoVelFeedFragmentInjector;
import freestuffsources.ListingsRepository_Factory;
import gas.GasStationsActivityInjector;
import geocoding.LocationResolver_Factory;
import app.valroto.AddNewGroceryItemDialogInjector;
import valroto.GroceryListDetailsActivityInjector;
import valroto.GroceryListPresenter;
import grocerypick.AddNewGroceryCategoryDialogInjector;
import grocerypick.GroceryItemPickActivityInjector;
import app.grocery.GroceryItemPickPresenter;
import history.HistoryRepository;
import historysync.HistorySyncer;
import historysync.HistorySyncer_Factory;
import hotitems.HotItemsPresenter;
import images.ImageUploader;
import layout.LayoutPreferences;
import localdeals.LocalDealsPresenter;
import location.LocationRepository;
import membership.MembershipManager;
import membership.MembershipManager_Factory;
import messages.MessageStore;
import messaging.MessagingServiceInjector;
import app.di3.AppModule;
import module.AppModule_ApplicationFactory;
import module.AppModule_AuthTokenProviderFactory;
import module.AppModule_BillingServiceFactory;
import module.AppModule_ContextFactory;
import module.AppModule_DatabaseFactory;
import module.AppModule_ErrorReporterFactory;
import module.AppModule_FirebaseAuthFactory;
import module.AppModule_ListDaoFactory;
import module.AppModule_MainDaoFactory;
import module.AppModule_NotificationManagerFactory;
import module.AppModule_SharedPreferencesFactory;
import module.AppModule_StoreCacheFactory;
import module.AppModule_TrackingClientFactory;
import module.AppModule_TrackingConfigFactory;
import module.AppModule_UserAccountFactory;
import module.CoreModule;
import module.CoreModule_AppPreferencesFactory;
import module.CoreModule_AppStateFactory;
import module.CoreModule_DisplaySettingsFactory;
import module.CoreModule_EmptyStateViewControllerFactory;
import module.CoreModule_FeedSettingsFactory;
import module.CoreModule_RegionSettingsFactory;
import module.CoreModule_ReminderSchedulerFactory;
import module.CoreModule_ReminderSettingsFactory;
import module.CoreModule_RemoteConfigSourceFactory;
import app.di3.LocationModule;
import module.LocationModule_GeocoderFactory;
import module.LocationModule_LocationClientFactory;
import module.LocationModule_LocationRepositoryFactory;
import module.LocationModule_SavedLocationStoreFactory;
import module.NetworkModule;
import module.NetworkModule_ApiServiceFactory;
import module.NetworkModule_BrandsRepositoryFactory;
import module.NetworkModule_CacheConfigFactory;
import module.NetworkModule_CatalogRepositoryFactory;
import module.NetworkModule_CouponListRepositoryFactory;
import module.NetworkModule_CouponsRepositoryFactory;
import module.NetworkModule_DealsLocalSourceFactory;
import module.NetworkModule_DealsRemoteSourceFactory;
import module.NetworkModule_DealsRepositoryFactory;
import module.NetworkModule_EventTrackerFactory;
import module.NetworkModule_FreeStuffApiFactory;
import module.NetworkModule_FreeStuffRemoteSettingsFactory;
import module.NetworkModule_FreeStuffSchedulerFactory;
import module.NetworkModule_FreeStuffUnifiedRepositoryFactory;
import module.NetworkModule_GasApiFactory;
import module.NetworkModule_GsonFactory;
import module.NetworkModule_HeaderInterceptorFactory;
import module.NetworkModule_HistoryRepositoryFactory;
import module.NetworkModule_HttpCacheFactory;
import module.NetworkModule_ImageClientFactory;
import module.NetworkModule_JsonStorageFactory;
import module.NetworkModule_LoggingInterceptorFactory;
import module.NetworkModule_LoyaltyCardsRepositoryFactory;
import module.NetworkModule_MessagingRepositoryFactory;
import module.NetworkModule_OffersRepositoryFactory;
import module.NetworkModule_OkHttpClientFactory;
import module.NetworkModule_PlacesApiFactory;
import module.NetworkModule_PlacesRepositoryFactory;
import module.NetworkModule_PointsRepositoryFactory;
import module.NetworkModule_ReceiptsRepositoryFactory;
import module.NetworkModule_ReceiptsSyncFactory;
import module.NetworkModule_RestaurantsApiFactory;
import module.NetworkModule_RetrofitFactory;
import module.NetworkModule_ReviewsRepositoryFactory;
import module.NetworkModule_ScanStorageFactory;
import module.NetworkModule_SettingsStorageFactory;
import module.NetworkModule_UserAgentInterceptorFactory;
import module.NetworkModule_UserRepositoryFactory;
import module.NetworkModule_UserSettingsRepositoryFactory;
import module.NetworkModule_UserStatsRepositoryFactory;
import module.NetworkModule_WeeklyAdsRepositoryFactory;
import module.RepositoryModule;
import module.RepositoryModule_AppListPresenterFactory;
import module.RepositoryModule_AppListRepositoryFactory;
import module.RepositoryModule_AppListSyncRepositoryFactory;
import module.RepositoryModule_FavoritesRepositoryFactory;
import module.RepositoryModule_FeedCacheFactory;
import module.RepositoryModule_FreeStuffConfigStorageFactory;
import module.RepositoryModule_GasStationsSourceFactory;
import module.RepositoryModule_GroceryItemPickPresenterFactory;
import module.RepositoryModule_GroceryListPresenterFactory;
import module.RepositoryModule_ImageUploaderFactory;
import module.RepositoryModule_LayoutPreferencesFactory;
import module.RepositoryModule_LocalCacheFactory;
import module.RepositoryModule_LocalCacheSourceFactory;
import module.RepositoryModule_LocalDealsPresenterFactory;
import module.RepositoryModule_MessageStoreFactory;
import module.RepositoryModule_NearbyPresenterFactory;
import module.RepositoryModule_RegularListPresenterFactory;
import module.RepositoryModule_ShortcutConfigFactory;
import module.RepositoryModule_StoreDataSourceFactory;
import module.RepositoryModule_WorkManagerFactory;
import nearby.NearbyFragment;
import nearby.NearbyFragmentInjector;
import nearby.NearbyPresenter;
import nearplaces.NearPlacesActivityInjector;
import notifications.NotificationController;
import notifications.NotificationScheduler;
import notifications.StoreNotificationHelper;
import notifications.SubscriptionChecker;
import offers.OffersRepository;
import okhttp3.OkHttpClient;
import onboarding.OnboardingFragment;
import perks.PerksPresenter;
import places.PlacesRepository;
import points.PointsRepository;
import app.settings2.AppPreferences;
import premium.PremiumFragment;
import premium.PremiumFragmentInjector;
import productdetails.ProductDetailsActivityInjector;
import profile.ProfileInteractor;
import promo.PromoConfig;
import promo.PromoConfig_Factory;
import quickadd.QuickAddDialog;
import quickadd.QuickAddDialogInjector;
import ratings.RatingsManager;
import receipts.ReceiptsDataSource;
import receipts.ReceiptsRepository;
import receiptsync.ReceiptsSyncSource_Factory;
import regularlist.AddNewRegularItemDialogInjector;
import regularlist.RegularListDetailsActivityInjector;
import app.coupon.regularlist.RegularListPresenter;
import reporting.ErrorReporter;
import repository.AppListRepository;
import repository.AppListSyncRepository;
import repository.CouponListRepository;
import repository.MessagingRepository;
import restaurantapi.RestaurantsApi;
import restaurants.RestaurantsPresenter;
import reviews.ReviewsRepository;
import rewards.RewardsManager;
import rewards.RewardsManager_Factory;
import scanning.ScanStorage;
import coupon.ui.FavoritesActivityInjector;
import coupon.ui.HotItemDetailsActivityInjector;
import coupon.ui.HotItemsActivityInjector;
import coupon.ui.NewLayoutActivityInjector;
import coupon.ui.NewLayoutDetailsSecondActivityInjector;
import search.SearchFragment;
import search.SearchFragmentInjector;
import session.SessionChecker;
import settings.SettingsFragment;
import settings.SettingsFragmentInjector;
import share.ShareFragment;
import share.ShareFragmentInjector;
import shortcuts.ShortcutManager;
import shortcuts.ShortcutSource;
import state.AppState;
import storage.JsonStorage;
import storage.SettingsStorage;
import store.StoreCache;
import storedata.StoreDataSource;
import storedetails.StoreDetailsActivityInjector;
import stores.StoreListInteractor;
import sync.SyncHelper;
import sync.SyncManager;
import sync.SyncManager_Factory;
import jalmelia.coupon.activity.FavoritesActivity;
import jalmelia.coupon.activity.HotItemDetailsActivity;
import jalmelia.coupon.activity.HotItemsActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.dialog.material.LocationSelectMaterialDialog;
import jalmelia.coupon.dialog.material.ScreenshotShareDialog;
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository;
import jalmelia.coupon.feature.content.groupon.ui.GrouponDealsActivity;
import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;
import jalmelia.coupon.feature.alvovel.facebook.FacebookMarketPlaceRepository_Factory;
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
import jalmelia.coupon.ui.feed.gas.GasStationsSource;
import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;
import jalmelia.coupon.ui.web.InternalWebBrowserActivity;
import jalmelia.coupon.view.coupon.EmptyStateViewController;
import tracking.TrackingConfig;
import tracking.TrackingManager;
import tracking.TrackingManager_Factory;

/**
 * Exposes only the builder() entry point. A usable component comes from Builder.build, which
 * returns an AppComponentImpl typed as AppComponent.
 */
public abstract class DaggerAppComponent {
  /**
   * Each call returns a new, empty Builder, so modules set on one builder do not affect another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the module instances until build. repositoryModule and locationModule have no setter
   * methods, but because the fields are public they can be assigned directly; otherwise build
   * fills them with defaults.
   */
  public static final class Builder {
    public AppModule appModule;

    public NetworkModule networkModule;

    public CoreModule coreModule;

    public RepositoryModule repositoryModule;

    public LocationModule locationModule;

    /**
     * Rejects a null module through checkNotNull before storing it, then returns the builder for
     * chaining. A second call overwrites the first module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Requires appModule, networkModule and coreModule, and creates the other two modules when
     * they are missing. For example, builder().appModule(a).networkModule(n).coreModule(c).build()
     * gets a new RepositoryModule and a new LocationModule. Each build produces a separate
     * AppComponentImpl with its own providers.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      // The defaults are written back into the builder's fields. A second build on the same
      // builder therefore passes the same RepositoryModule and LocationModule objects again,
      // though into a new component.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      return new AppComponentImpl(appModule, networkModule, coreModule, repositoryModule, locationModule);
    }

    /**
     * Same contract as appModule(...): a null argument is rejected, and the builder is returned
     * for chaining.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    /**
     * Starts with every module field null; nothing is defaulted until build runs.
     */
    public Builder() {
    }
  }

  /**
   * Concrete component. Its state is the provider fields, assigned once in initialize, plus four
   * module references that accessors use to call provideX factory methods directly.
   */
  public static final class AppComponentImpl implements AppComponent {
    /**
     * The provider fields use the raw Provider type, so every read casts the result of get(). All
     * of them stay null until initialize runs from the constructor.
     */
    public Provider firebaseAuthProvider;

    public Provider reminderSettingsProvider;

    public Provider authTokenProviderProvider;

    public Provider reminderSchedulerProvider;

    public Provider cacheConfigProvider;

    public Provider placesApiProvider;

    public Provider dealsLocalSourceProvider;

    public Provider retrofitProvider;

    public Provider gasApiProvider;

    public Provider displaySettingsProvider;

    public Provider regionSettingsProvider;

    public Provider savedLocationStoreProvider;

    public Provider locationClientProvider;

    public Provider locationResolverProvider;

    public Provider geocoderProvider;

    public Provider locationRepositoryProvider;

    public Provider dealsRemoteSourceProvider;

    public Provider appStateProvider;

    public Provider dealsRepositoryProvider;

    public Provider messageStoreProvider;

    public Provider eventTrackerProvider;

    public Provider imageClientProvider;

    public Provider alvoVelApiProvider;

    public Provider alvoVelConfigStorageProvider;

    public Provider facebookMarketPlaceRepositoryProvider;

    public Provider listingsRepositoryProvider;

    public Provider alvoVelRemoteSettingsProvider;

    public Provider alvoVelSchedulerProvider;

    public Provider alvoVelUnifiedRepositoryProvider;

    public Provider databaseProvider;

    public Provider mainDaoProvider;

    public Provider appListSyncRepositoryProvider;

    public Provider storeCacheProvider;

    public Provider featureConfigProvider;

    public Provider gsonProvider;

    public Provider promoConfigProvider;

    public Provider jsonStorageProvider;

    public Provider userAccountProvider;

    public Provider feedCacheProvider;

    public Provider offersRepositoryProvider;

    public Provider trackingConfigProvider;

    public Provider membershipManagerProvider;

    public Provider applicationProvider;

    public Provider pointsRepositoryProvider;

    public Provider trackingClientProvider;

    public Provider rewardsManagerProvider;

    public Provider trackingManagerProvider;

    public Provider historyRepositoryProvider;

    public Provider remoteConfigSourceProvider;

    public Provider localCacheSourceProvider;

    public Provider notificationManagerProvider;

    public Provider localCacheProvider;

    public Provider contextProvider;

    public Provider couponsRepositoryProvider;

    public Provider appPreferencesProvider;

    public Provider syncManagerProvider;

    public Provider httpCacheProvider;

    public Provider historySyncerProvider;

    public Provider loggingInterceptorProvider;

    public Provider alertsManagerProvider;

    public Provider headerInterceptorProvider;

    public Provider scanStorageProvider;

    public Provider userAgentInterceptorProvider;

    public Provider receiptsSyncSourceProvider;

    public Provider okHttpClientProvider;

    public Provider receiptsSyncProvider;

    public Provider apiServiceProvider;

    public Provider cashbackManagerProvider;

    public Provider sharedPreferencesProvider;

    public Provider layoutPreferencesProvider;

    public Provider settingsStorageProvider;

    public Provider emptyStateViewControllerProvider;

    public Provider couponListRepositoryProvider;

    public Provider listDaoProvider;

    public Provider billingServiceProvider;

    public Provider appListRepositoryProvider;

    /**
     * Points back at this same instance.
     */
    public final AppComponentImpl appComponentImpl = this;

    /**
     * The module references feed accessors such as appState() and apiService(). The LocationModule
     * is not stored; it is used only while initialize builds the location providers.
     */
    public final CoreModule coreModule;

    public final NetworkModule networkModule;

    public final RepositoryModule repositoryModule;

    public final AppModule appModule;

    @Override
    public EventTracker eventTracker() {
      // Reads the wrapped provider, so this tracker is the same object that the injectX helpers
      // hand to fragments, dialogs and services.
      return (EventTracker) eventTrackerProvider.get();
    }

    @Override
    public ProfileInteractor profileInteractor() {
      // Builds a new interactor on each call. It gets a fresh SessionChecker over FirebaseAuth
      // from the app module, together with the shared UserAccount.
      return new ProfileInteractor(sessionChecker(), (UserAccount) userAccountProvider.get());
    }

    /**
     * The base-activity injector runs first, then the screen-specific one. Worked count for one
     * call: provideAppPreferences runs three times (twice directly, once inside feedSettings), and
     * apiService() runs three times (for the user, coupons and coupon-list repositories). Both
     * injectors receive the same RemoteConfigSource from the wrapped provider.
     */
    public final NewLayoutActivity injectNewLayoutActivity(NewLayoutActivity activity) {
      BaseActivityInjector.injectRemoteConfigSource(activity, (RemoteConfigSource) remoteConfigSourceProvider.get());
      BaseActivityInjector.injectAppPreferences(activity, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      NewLayoutActivityInjector.injectDealsRepository(activity, (DealsRepository) dealsRepositoryProvider.get());
      NewLayoutActivityInjector.injectLocationRepository(activity, (LocationRepository) locationRepositoryProvider.get());
      NewLayoutActivityInjector.injectRemoteConfigSource(activity, (RemoteConfigSource) remoteConfigSourceProvider.get());
      NewLayoutActivityInjector.injectAppPreferences(activity, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      // workManager() asks the repository module for a WorkManager tied to the shared Context on
      // every injection.
      NewLayoutActivityInjector.injectWorkManager(activity, workManager());
      NewLayoutActivityInjector.injectDisplaySettings(activity, CoreModule_DisplaySettingsFactory.provideDisplaySettings(coreModule));
      NewLayoutActivityInjector.injectJsonStorage(activity, (JsonStorage) jsonStorageProvider.get());
      NewLayoutActivityInjector.injectEmptyStateViewController(activity, (EmptyStateViewController) emptyStateViewControllerProvider.get());
      NewLayoutActivityInjector.injectFeedSettings(activity, feedSettings());
      NewLayoutActivityInjector.injectBillingService(activity, (BillingService) billingServiceProvider.get());
      NewLayoutActivityInjector.injectUserRepository(activity, userRepository());
      NewLayoutActivityInjector.injectCouponsRepository(activity, couponsRepository());
      NewLayoutActivityInjector.injectCouponListRepository(activity, couponListRepository());
      NewLayoutActivityInjector.injectFirebaseAuth(activity, AppModule_FirebaseAuthFactory.provideFirebaseAuth(appModule));
      // Hands this component to the activity so it can ask for further objects later; this relies
      // on initialize having already filled the providers.
      NewLayoutActivityInjector.injectComponent(activity, this);
      NewLayoutActivityInjector.injectAlvoVelUnifiedRepository(activity, (AlvoVelUnifiedRepository) alvoVelUnifiedRepositoryProvider.get());
      NewLayoutActivityInjector.injectAppState(activity, CoreModule_AppStateFactory.provideAppState(coreModule));
      NewLayoutActivityInjector.injectGson(activity, (Gson) gsonProvider.get());
      NewLayoutActivityInjector.injectImageUploader(activity, imageUploader());
      NewLayoutActivityInjector.injectPromoConfig(activity, (PromoConfig) promoConfigProvider.get());
      NewLayoutActivityInjector.injectFeatureConfig(activity, (FeatureConfig) featureConfigProvider.get());
      NewLayoutActivityInjector.injectMembershipManager(activity, (MembershipManager) membershipManagerProvider.get());
      return activity;
    }

    @Override
    public CatalogRepository catalogRepository() {
      // Goes back to the network module on each call, passing a freshly obtained ApiService and
      // the shared auth token provider.
      return NetworkModule_CatalogRepositoryFactory.provideCatalogRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    /**
     * The body is empty, so an OnboardingFragment receives no members from this component.
     */
    @Override
    public void inject(OnboardingFragment fragment) {
    }

    /**
     * Worked count for one call: apiService() runs twice (for the coupons and reviews
     * repositories). favoritesRepository() also pulls in a new StoreDataSource over the shared
     * MainDao.
     */
    public final NewLayoutDetailsSecondActivity injectNewLayoutDetailsSecondActivity(NewLayoutDetailsSecondActivity activity) {
      NewLayoutDetailsSecondActivityInjector.injectDealsRepository(activity, (DealsRepository) dealsRepositoryProvider.get());
      NewLayoutDetailsSecondActivityInjector.injectRemoteConfigSource(activity, (RemoteConfigSource) remoteConfigSourceProvider.get());
      NewLayoutDetailsSecondActivityInjector.injectLocationRepository(activity, (LocationRepository) locationRepositoryProvider.get());
      NewLayoutDetailsSecondActivityInjector.injectCouponsRepository(activity, couponsRepository());
      NewLayoutDetailsSecondActivityInjector.injectReviewsRepository(activity, reviewsRepository());
      NewLayoutDetailsSecondActivityInjector.injectFirebaseAuth(activity, AppModule_FirebaseAuthFactory.provideFirebaseAuth(appModule));
      NewLayoutDetailsSecondActivityInjector.injectDisplaySettings(activity, CoreModule_DisplaySettingsFactory.provideDisplaySettings(coreModule));
      NewLayoutDetailsSecondActivityInjector.injectFavoritesRepository(activity, favoritesRepository());
      NewLayoutDetailsSecondActivityInjector.injectAppPreferences(activity, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      NewLayoutDetailsSecondActivityInjector.injectBillingService(activity, (BillingService) billingServiceProvider.get());
      return activity;
    }

    /**
     * The void inject overloads delegate to the matching injectX helper and drop its return value.
     * The argument is filled in place, so the caller's reference already carries the injected
     * fields.
     */
    @Override
    public void inject(GroceryItemPickActivity activity) {
      injectGroceryItemPickActivity(activity);
    }

    @Override
    public void inject(FeedDialog dialog) {
      injectFeedDialog(dialog);
    }

    /**
     * Worked count for one call: apiService() runs three times (inside userRepository, inside
     * reviewsRepository, and once to inject the fragment directly). The fragment's own ApiService
     * therefore comes from a separate factory call from those used inside the repositories.
     */
    public final NewLayoutFragment injectNewLayoutFragment(NewLayoutFragment fragment) {
      NewLayoutFragmentInjector.injectDealsRepository(fragment, (DealsRepository) dealsRepositoryProvider.get());
      NewLayoutFragmentInjector.injectAppPreferences(fragment, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      NewLayoutFragmentInjector.injectMessageStore(fragment, (MessageStore) messageStoreProvider.get());
      NewLayoutFragmentInjector.injectLayoutPreferences(fragment, (LayoutPreferences) layoutPreferencesProvider.get());
      NewLayoutFragmentInjector.injectEmptyStateViewController(fragment, (EmptyStateViewController) emptyStateViewControllerProvider.get());
      NewLayoutFragmentInjector.injectNotificationManager(fragment, (NotificationManager) notificationManagerProvider.get());
      NewLayoutFragmentInjector.injectUserRepository(fragment, userRepository());
      NewLayoutFragmentInjector.injectReviewsRepository(fragment, reviewsRepository());
      NewLayoutFragmentInjector.injectFirebaseAuth(fragment, AppModule_FirebaseAuthFactory.provideFirebaseAuth(appModule));
      NewLayoutFragmentInjector.injectDisplaySettings(fragment, CoreModule_DisplaySettingsFactory.provideDisplaySettings(coreModule));
      NewLayoutFragmentInjector.injectFavoritesRepository(fragment, favoritesRepository());
      NewLayoutFragmentInjector.injectRemoteConfigSource(fragment, (RemoteConfigSource) remoteConfigSourceProvider.get());
      NewLayoutFragmentInjector.injectAppState(fragment, CoreModule_AppStateFactory.provideAppState(coreModule));
      NewLayoutFragmentInjector.injectApiService(fragment, apiService());
      NewLayoutFragmentInjector.injectPromoConfig(fragment, (PromoConfig) promoConfigProvider.get());
      NewLayoutFragmentInjector.injectBillingService(fragment, (BillingService) billingServiceProvider.get());
      return fragment;
    }

    @Override
    public UserRepository userRepository() {
      // Combines a per-call ApiService with the shared auth token provider and application
      // Context.
      return NetworkModule_UserRepositoryFactory.provideUserRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get(), (Context) contextProvider.get());
    }

    @Override
    public RewardsManager rewardsManager() {
      // Returns the shared instance. Its first get() creates it from a factory-built
      // PointsRepository, the shared MembershipManager, FeatureConfig, Context and BillingService.
      return (RewardsManager) rewardsManagerProvider.get();
    }

    /**
     * Receives only the shared DealsRepository and a newly built FavoritesRepository.
     */
    public final NewLayoutItemsFragment injectNewLayoutItemsFragment(NewLayoutItemsFragment fragment) {
      NewLayoutItemsFragmentInjector.injectDealsRepository(fragment, (DealsRepository) dealsRepositoryProvider.get());
      NewLayoutItemsFragmentInjector.injectFavoritesRepository(fragment, favoritesRepository());
      return fragment;
    }

    @Override
    public StoreDataSource storeDataSource() {
      // Builds a new data source around the shared MainDao. The first call anywhere creates the
      // database and DAO through their wrapped providers.
      return RepositoryModule_StoreDataSourceFactory.provideStoreDataSource(repositoryModule, (MainDao) mainDaoProvider.get());
    }

    @Override
    public void inject(AddNewGroceryCategoryDialog dialog) {
      injectAddNewGroceryCategoryDialog(dialog);
    }

    /**
     * Injects the shared tracker, and state and preferences obtained directly from the core
     * module.
     */
    public final ProductDetailsActivity injectProductDetailsActivity(ProductDetailsActivity activity) {
      ProductDetailsActivityInjector.injectEventTracker(activity, (EventTracker) eventTrackerProvider.get());
      ProductDetailsActivityInjector.injectAppState(activity, CoreModule_AppStateFactory.provideAppState(coreModule));
      ProductDetailsActivityInjector.injectAppPreferences(activity, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      return activity;
    }

    @Override
    public BillingService billingService() {
      // Returns the shared billing service. When it is first created, it draws a
      // CouponListRepository from the bare factory provider, so that repository comes from a
      // different call than those returned by couponListRepository().
      return (BillingService) billingServiceProvider.get();
    }

    @Override
    public AppListSyncRepository appListSyncRepository() {
      // Shared instance, built from settings storage, JSON storage and the Application.
      return (AppListSyncRepository) appListSyncRepositoryProvider.get();
    }

    /**
     * Needs only the shared event tracker.
     */
    public final FeedbackFragment injectFeedbackFragment(FeedbackFragment fragment) {
      FeedbackFragmentInjector.injectEventTracker(fragment, (EventTracker) eventTrackerProvider.get());
      return fragment;
    }

    @Override
    public void inject(NewLayoutFragment fragment) {
      injectNewLayoutFragment(fragment);
    }

    @Override
    public void inject(ScreenshotShareDialog dialog) {
      injectScreenshotShareDialog(dialog);
    }

    /**
     * The presenter is built anew through the repository module for each injection, over the
     * shared AppListRepository.
     */
    public final RegularListDetailsActivity injectRegularListDetailsActivity(RegularListDetailsActivity activity) {
      RegularListDetailsActivityInjector.injectPresenter(activity, regularListPresenter());
      return activity;
    }

    @Override
    public TrackingConfig trackingConfig() {
      // Same instance that was passed to the TrackingManager when it was created.
      return (TrackingConfig) trackingConfigProvider.get();
    }

    @Override
    public void inject(RegularListDetailsActivity activity) {
      injectRegularListDetailsActivity(activity);
    }

    /**
     * Needs only the shared event tracker.
     */
    public final ScreenshotShareDialog injectScreenshotShareDialog(ScreenshotShareDialog dialog) {
      ScreenshotShareDialogInjector.injectEventTracker(dialog, (EventTracker) eventTrackerProvider.get());
      return dialog;
    }

    @Override
    public void inject(AppListOptionsDialog dialog) {
      injectAppListOptionsDialog(dialog);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * Each injection builds a new NotificationScheduler, which obtains app preferences from the
     * core module and the shared NotificationManager.
     */
    public final SettingsFragment injectSettingsFragment(SettingsFragment fragment) {
      SettingsFragmentInjector.injectEventTracker(fragment, (EventTracker) eventTrackerProvider.get());
      SettingsFragmentInjector.injectAppState(fragment, CoreModule_AppStateFactory.provideAppState(coreModule));
      SettingsFragmentInjector.injectAppPreferences(fragment, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      SettingsFragmentInjector.injectNotificationScheduler(fragment, notificationScheduler());
      return fragment;
    }

    @Override
    public void inject(PremiumFragment fragment) {
      injectPremiumFragment(fragment);
    }

    @Override
    public SyncManager syncManager() {
      // Each call constructs a new SyncManager. The deals, location, message and context objects
      // are shared, while localCache() and couponsRepository() are rebuilt. syncManagerProvider in
      // initialize is a separate route that builds its own SyncManager through
      // SyncManager_Factory.
      return new SyncManager((DealsRepository) dealsRepositoryProvider.get(), (LocationRepository) locationRepositoryProvider.get(), (MessageStore) messageStoreProvider.get(), (Context) contextProvider.get(), localCache(), couponsRepository());
    }

    /**
     * The sheet gets the shared list repository and the shared deals repository.
     */
    public final AppListSheet injectAppListSheet(AppListSheet sheet) {
      AppListSheetInjector.injectAppListRepository(sheet, (AppListRepository) appListRepositoryProvider.get());
      AppListSheetInjector.injectDealsRepository(sheet, (DealsRepository) dealsRepositoryProvider.get());
      return sheet;
    }

    @Override
    public FeedCache feedCache() {
      // Shared cache. It was built over jsonStorageProvider, which in turn wraps the shared Gson.
      return (FeedCache) feedCacheProvider.get();
    }

    @Override
    public MessageStore messageStore() {
      return (MessageStore) messageStoreProvider.get();
    }

    /**
     * storeNotificationHelper() pulls in a new favorites repository, a new ratings manager and the
     * shared AlertsManager on each injection.
     */
    public final StoreDetailsActivity injectStoreDetailsActivity(StoreDetailsActivity activity) {
      StoreDetailsActivityInjector.injectStoreCache(activity, (StoreCache) storeCacheProvider.get());
      StoreDetailsActivityInjector.injectStoreNotificationHelper(activity, storeNotificationHelper());
      return activity;
    }

    @Override
    public FeedManager feedManager() {
      // Each call builds a new FeedManager, but it wraps the same FeedCache that feedCache()
      // returns, so cached feed data is shared between managers.
      return new FeedManager((JsonStorage) jsonStorageProvider.get(), CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule), (FeedCache) feedCacheProvider.get());
    }

    @Override
    public void inject(MessagingService service) {
      injectMessagingService(service);
    }

    /**
     * Needs only the shared billing service.
     */
    public final PremiumFragment injectPremiumFragment(PremiumFragment fragment) {
      PremiumFragmentInjector.injectBillingService(fragment, (BillingService) billingServiceProvider.get());
      return fragment;
    }

    @Override
    public UserStatsRepository userStatsRepository() {
      // Goes back to the network module on each call, with a per-call ApiService.
      return NetworkModule_UserStatsRepositoryFactory.provideUserStatsRepository(networkModule, apiService());
    }

    @Override
    public TrackingManager trackingManager() {
      // The shared manager was created from the shared TrackingConfig and a tracking client built
      // from the Application.
      return (TrackingManager) trackingManagerProvider.get();
    }

    /**
     * Needs only the shared deals repository.
     */
    public final SearchFragment injectSearchFragment(SearchFragment fragment) {
      SearchFragmentInjector.injectDealsRepository(fragment, (DealsRepository) dealsRepositoryProvider.get());
      return fragment;
    }

    /**
     * The body is empty, so GrouponDealsActivity receives no members from this component.
     */
    @Override
    public void inject(GrouponDealsActivity activity) {
    }

    @Override
    public WorkManager workManager() {
      // Asks the repository module for a WorkManager on each call, passing the shared application
      // Context.
      return RepositoryModule_WorkManagerFactory.provideWorkManager(repositoryModule, (Context) contextProvider.get());
    }

    /**
     * Needs only the shared event tracker.
     */
    public final ShareFragment injectShareFragment(ShareFragment fragment) {
      ShareFragmentInjector.injectEventTracker(fragment, (EventTracker) eventTrackerProvider.get());
      return fragment;
    }

    @Override
    public RemoteConfigSource remoteConfigSource() {
      // Reads the same wrapped provider as remoteConfig(), so both accessors give the same object.
      return (RemoteConfigSource) remoteConfigSourceProvider.get();
    }

    @Override
    public FavoritesRepository favoritesRepository() {
      // Each call builds a repository from shared settings storage and Gson, preferences from the
      // core module, and a new StoreDataSource.
      return RepositoryModule_FavoritesRepositoryFactory.provideFavoritesRepository(repositoryModule, (SettingsStorage) settingsStorageProvider.get(), (Gson) gsonProvider.get(), CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule), storeDataSource());
    }

    /**
     * Takes the module once into a local so that the cache and its source come from the same
     * RepositoryModule. A new LocalCacheSource is made on each call, separate from the one behind
     * localCacheProvider.
     */
    public final LocalCache localCache() {
      RepositoryModule module = repositoryModule;
      return RepositoryModule_LocalCacheFactory.provideLocalCache(module, RepositoryModule_LocalCacheSourceFactory.provideLocalCacheSource(module));
    }

    @Override
    public StoreListInteractor storeListInteractor() {
      // Each call wraps a new StoreDataSource.
      return new StoreListInteractor(storeDataSource());
    }

    @Override
    public HistorySyncer historySyncer() {
      // Worked count for one call: apiService() runs twice (once for the history repository, once
      // inside syncManager's couponsRepository), and localCache() runs once.
      return new HistorySyncer(historyRepository(), syncManager());
    }

    public final AppListPresenter appListPresenter() {
      // A new presenter on each call, over the shared AppListRepository.
      return RepositoryModule_AppListPresenterFactory.provideAppListPresenter(repositoryModule, (AppListRepository) appListRepositoryProvider.get());
    }

    @Override
    public void inject(AppListFragment fragment) {
      injectAppListFragment(fragment);
    }

    @Override
    public DealsRepository dealsRepository() {
      return (DealsRepository) dealsRepositoryProvider.get();
    }

    public final GroceryListPresenter groceryListPresenter() {
      // A new presenter on each call, over the shared list and deals repositories.
      return RepositoryModule_GroceryListPresenterFactory.provideGroceryListPresenter(repositoryModule, (AppListRepository) appListRepositoryProvider.get(), (DealsRepository) dealsRepositoryProvider.get());
    }

    @Override
    public void inject(AddNewAppListDialog dialog) {
      injectAddNewAppListDialog(dialog);
    }

    @Override
    public CouponsRepository couponsRepository() {
      // Each call passes a new ApiService together with the shared settings storage, Gson and auth
      // token provider.
      return NetworkModule_CouponsRepositoryFactory.provideCouponsRepository(networkModule, apiService(), (SettingsStorage) settingsStorageProvider.get(), (Gson) gsonProvider.get(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    public final GroceryItemPickPresenter groceryItemPickPresenter() {
      // A new presenter on each call, over the shared AppListRepository.
      return RepositoryModule_GroceryItemPickPresenterFactory.provideGroceryItemPickPresenter(repositoryModule, (AppListRepository) appListRepositoryProvider.get());
    }

    @Override
    public void inject(LocationSelectMaterialDialog dialog) {
      injectLocationSelectMaterialDialog(dialog);
    }

    @Override
    public void inject(FeedbackFragment fragment) {
      injectFeedbackFragment(fragment);
    }

    public final RegularListPresenter regularListPresenter() {
      // A new presenter on each call, over the shared AppListRepository.
      return RepositoryModule_RegularListPresenterFactory.provideRegularListPresenter(repositoryModule, (AppListRepository) appListRepositoryProvider.get());
    }

    @Override
    public ShortcutManager.Config shortcutConfig() {
      // The config is derived from a ShortcutSource that is constructed anew for the call.
      return RepositoryModule_ShortcutConfigFactory.provideShortcutConfig(repositoryModule, shortcutSource());
    }

    @Override
    public AlvoVelConfigStorage alvoVelConfigStorage() {
      // Shared storage. It was created with appStateProvider, a bare factory rather than a wrapped
      // one.
      return (AlvoVelConfigStorage) alvoVelConfigStorageProvider.get();
    }

    public final NearbyPresenter nearbyPresenter() {
      // A new presenter on each call, combining the shared deals and location repositories.
      return RepositoryModule_NearbyPresenterFactory.provideNearbyPresenter(repositoryModule, (DealsRepository) dealsRepositoryProvider.get(), (LocationRepository) locationRepositoryProvider.get());
    }

    @Override
    public UserAccount userAccount() {
      // Shared account, built on first use from a FirebaseAuth obtained through the bare
      // firebaseAuthProvider.
      return (UserAccount) userAccountProvider.get();
    }

    public final MessagingRepository messagingRepository() {
      // Used only when injecting MessagingService; it is rebuilt for each injection.
      return NetworkModule_MessagingRepositoryFactory.provideMessagingRepository(networkModule, apiService());
    }

    public final RestaurantsApi restaurantsApi() {
      // Built from the remote config, Gson and the shared OkHttpClient, without going through
      // ApiService.
      return NetworkModule_RestaurantsApiFactory.provideRestaurantsApi(networkModule, (RemoteConfigSource) remoteConfigSourceProvider.get(), (Gson) gsonProvider.get(), (OkHttpClient) okHttpClientProvider.get());
    }

    @Override
    public void inject(HotItemDetailsActivity activity) {
      injectHotItemDetailsActivity(activity);
    }

    public final PlacesRepository placesRepository() {
      // Wraps the shared PlacesApi, which is created at first use from Gson and the shared
      // OkHttpClient.
      return NetworkModule_PlacesRepositoryFactory.providePlacesRepository(networkModule, (PlacesApi) placesApiProvider.get());
    }

    public final FeedSettings feedSettings() {
      CoreModule module = coreModule;
      // Uses one CoreModule reference both for the preferences and for the settings factory, so
      // both come from the same module.
      return CoreModule_FeedSettingsFactory.provideFeedSettings(module, CoreModule_AppPreferencesFactory.provideAppPreferences(module), (RemoteConfigSource) remoteConfigSourceProvider.get());
    }

    @Override
    public void inject(AppListSheet sheet) {
      injectAppListSheet(sheet);
    }

    public final ShortcutSource shortcutSource() {
      // A new source on each call, over the shared Context and FeatureConfig.
      return new ShortcutSource((Context) contextProvider.get(), (FeatureConfig) featureConfigProvider.get());
    }

    public final ReviewsRepository reviewsRepository() {
      // Depends only on a per-call ApiService.
      return NetworkModule_ReviewsRepositoryFactory.provideReviewsRepository(networkModule, apiService());
    }

    @Override
    public ErrorReporter errorReporter() {
      // Obtained from the app module on each call rather than through a stored provider.
      return AppModule_ErrorReporterFactory.provideErrorReporter(appModule);
    }

    public final NotificationScheduler notificationScheduler() {
      // A new scheduler on each call. It combines preferences from the core module with the shared
      // NotificationManager.
      return new NotificationScheduler(CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule), (NotificationManager) notificationManagerProvider.get());
    }

    public final ReceiptsDataSource receiptsDataSource() {
      // Uses the shared scan storage, a per-call ApiService and the shared auth token provider.
      return new ReceiptsDataSource((ScanStorage) scanStorageProvider.get(), apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    @Override
    public PointsRepository pointsRepository() {
      // Returned by the provide method directly; the RewardsManager instead took its
      // PointsRepository from pointsRepositoryProvider.
      return NetworkModule_PointsRepositoryFactory.providePointsRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    public final SubscriptionChecker subscriptionChecker() {
      // A new checker on each call, over the shared billing service.
      return new SubscriptionChecker((BillingService) billingServiceProvider.get());
    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    public final SessionChecker sessionChecker() {
      // A new checker on each call, over FirebaseAuth from the app module.
      return new SessionChecker(AppModule_FirebaseAuthFactory.provideFirebaseAuth(appModule));
    }

    @Override
    public void inject(AddNewGroceryItemDialog dialog) {
      injectAddNewGroceryItemDialog(dialog);
    }

    @Override
    public void inject(GroceryListDetailsActivity activity) {
      injectGroceryListDetailsActivity(activity);
    }

    public final GasStationsSource gasStationsSource() {
      // Built anew on each call from the shared deals and location repositories.
      return RepositoryModule_GasStationsSourceFactory.provideGasStationsSource(repositoryModule, (DealsRepository) dealsRepositoryProvider.get(), (LocationRepository) locationRepositoryProvider.get());
    }

    @Override
    public void inject(AlvoVelFragment fragment) {
      injectAlvoVelFragment(fragment);
    }

    @Override
    public AppState appState() {
      // Goes to the core module on each call; appStateProvider in initialize is a separate bare
      // factory.
      return CoreModule_AppStateFactory.provideAppState(coreModule);
    }

    public ApiService apiService() {
      // Each call obtains an ApiService through the provide method. Because the Gson and
      // OkHttpClient are wrapped, these services share the HTTP cache and interceptors built in
      // initialize.
      return NetworkModule_ApiServiceFactory.provideApiService(networkModule, (Gson) gsonProvider.get(), (OkHttpClient) okHttpClientProvider.get());
    }

    @Override
    public CouponListRepository couponListRepository() {
      // Obtained through the network module on each call, over a per-call ApiService and the
      // shared settings storage.
      return NetworkModule_CouponListRepositoryFactory.provideCouponListRepository(networkModule, apiService(), (SettingsStorage) settingsStorageProvider.get());
    }

    @Override
    public LocalDealsPresenter localDealsPresenter() {
      // Built on each call from the shared deals and location repositories and the shared
      // Application.
      return RepositoryModule_LocalDealsPresenterFactory.provideLocalDealsPresenter(repositoryModule, (DealsRepository) dealsRepositoryProvider.get(), (LocationRepository) locationRepositoryProvider.get(), (Application) applicationProvider.get());
    }

    public HistoryRepository historyRepository() {
      // Feeds historySyncer(); each call gets a new ApiService.
      return NetworkModule_HistoryRepositoryFactory.provideHistoryRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    @Override
    public void inject(HotItemsActivity activity) {
      injectHotItemsActivity(activity);
    }

    @Override
    public RemoteConfigSource remoteConfig() {
      // Alias of remoteConfigSource() that reads the same provider.
      return (RemoteConfigSource) remoteConfigSourceProvider.get();
    }

    // Scoped bindings are wrapped in DoubleCheck so that each is created only once.
    public final void initialize(AppModule appModuleParam, NetworkModule networkModuleParam,
        CoreModule coreModuleParam, RepositoryModule repositoryModuleParam,
        LocationModule locationModuleParam) {
      // Order matters throughout this method: each create call receives the provider field values
      // as they stand at that moment. Moving a line above the line that assigns one of its inputs
      // would pass null into that factory.
      this.gsonProvider = DoubleCheck.provider(NetworkModule_GsonFactory.create(networkModuleParam));
      this.jsonStorageProvider = DoubleCheck.provider(NetworkModule_JsonStorageFactory.create(networkModuleParam, gsonProvider));
      this.feedCacheProvider = DoubleCheck.provider(RepositoryModule_FeedCacheFactory.create(repositoryModuleParam, jsonStorageProvider));
      this.trackingConfigProvider = DoubleCheck.provider(AppModule_TrackingConfigFactory.create(appModuleParam));
      // Must precede the tracking client, notification manager, HTTP cache, user-agent, database
      // and other providers that take applicationProvider.
      this.applicationProvider = DoubleCheck.provider(AppModule_ApplicationFactory.create(appModuleParam));
      this.trackingClientProvider = DoubleCheck.provider(AppModule_TrackingClientFactory.create(appModuleParam, applicationProvider));
      this.trackingManagerProvider = DoubleCheck.provider(TrackingManager_Factory.create(trackingConfigProvider, trackingClientProvider));
      this.remoteConfigSourceProvider = DoubleCheck.provider(CoreModule_RemoteConfigSourceFactory.create(coreModuleParam));
      this.notificationManagerProvider = DoubleCheck.provider(AppModule_NotificationManagerFactory.create(appModuleParam, applicationProvider));
      this.contextProvider = DoubleCheck.provider(AppModule_ContextFactory.create(appModuleParam));
      // Left as a bare factory. Accessors in this class call provideAppPreferences directly rather
      // than reading this field.
      this.appPreferencesProvider = CoreModule_AppPreferencesFactory.create(coreModuleParam);
      this.httpCacheProvider = DoubleCheck.provider(NetworkModule_HttpCacheFactory.create(networkModuleParam, applicationProvider));
      this.loggingInterceptorProvider = DoubleCheck.provider(NetworkModule_LoggingInterceptorFactory.create(networkModuleParam));
      // The header and user-agent interceptor providers are bare factories. They are read when the
      // wrapped OkHttpClient provider first builds the client.
      this.headerInterceptorProvider = NetworkModule_HeaderInterceptorFactory.create(networkModuleParam);
      this.userAgentInterceptorProvider = NetworkModule_UserAgentInterceptorFactory.create(networkModuleParam, applicationProvider);
      // The client combines the HTTP cache, the logging interceptor and both interceptor
      // providers. The wrapper lets later consumers such as Retrofit, images, places and
      // restaurants share one client.
      this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_OkHttpClientFactory.create(networkModuleParam, httpCacheProvider, loggingInterceptorProvider, headerInterceptorProvider, userAgentInterceptorProvider));
      // Bare factory; the repository factories below that take apiServiceProvider receive it.
      this.apiServiceProvider = NetworkModule_ApiServiceFactory.create(networkModuleParam, gsonProvider, okHttpClientProvider);
      this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_SharedPreferencesFactory.create(appModuleParam, applicationProvider));
      this.settingsStorageProvider = DoubleCheck.provider(NetworkModule_SettingsStorageFactory.create(networkModuleParam, sharedPreferencesProvider));
      this.couponListRepositoryProvider = NetworkModule_CouponListRepositoryFactory.create(networkModuleParam, apiServiceProvider, settingsStorageProvider);
      // Depends on couponListRepositoryProvider, so the coupon-list line above has to run first.
      this.billingServiceProvider = DoubleCheck.provider(AppModule_BillingServiceFactory.create(appModuleParam, contextProvider, appPreferencesProvider, couponListRepositoryProvider));
      this.firebaseAuthProvider = AppModule_FirebaseAuthFactory.create(appModuleParam);
      // Wrapped, so every repository that needs tokens shares one AuthTokenProvider, even though
      // firebaseAuthProvider is a bare factory.
      this.authTokenProviderProvider = DoubleCheck.provider(AppModule_AuthTokenProviderFactory.create(appModuleParam, firebaseAuthProvider));
      this.cacheConfigProvider = DoubleCheck.provider(NetworkModule_CacheConfigFactory.create(networkModuleParam));
      // The local deals source combines settings storage, JSON storage and cache configuration.
      this.dealsLocalSourceProvider = DoubleCheck.provider(NetworkModule_DealsLocalSourceFactory.create(networkModuleParam, settingsStorageProvider, jsonStorageProvider, cacheConfigProvider));
      // One shared Retrofit instance serves both the gas API and the AlvoVel API factories.
      this.retrofitProvider = DoubleCheck.provider(NetworkModule_RetrofitFactory.create(networkModuleParam, gsonProvider, okHttpClientProvider));
      this.gasApiProvider = DoubleCheck.provider(NetworkModule_GasApiFactory.create(networkModuleParam, retrofitProvider));
      this.displaySettingsProvider = CoreModule_DisplaySettingsFactory.create(coreModuleParam);
      this.regionSettingsProvider = DoubleCheck.provider(CoreModule_RegionSettingsFactory.create(coreModuleParam));
      this.savedLocationStoreProvider = DoubleCheck.provider(LocationModule_SavedLocationStoreFactory.create(locationModuleParam, sharedPreferencesProvider, jsonStorageProvider));
      this.locationClientProvider = DoubleCheck.provider(LocationModule_LocationClientFactory.create(locationModuleParam, contextProvider));
      // Bare factory, but it is read only by the wrapped location repository below, so one
      // resolver ends up inside it.
      this.locationResolverProvider = LocationResolver_Factory.create(locationClientProvider);
      this.geocoderProvider = DoubleCheck.provider(LocationModule_GeocoderFactory.create(locationModuleParam, contextProvider));
      // Combines the saved location store, the resolver and the geocoder. It has to come before
      // the deals remote source and the deals repository, which depend on it.
      this.locationRepositoryProvider = DoubleCheck.provider(LocationModule_LocationRepositoryFactory.create(locationModuleParam, savedLocationStoreProvider, locationResolverProvider, geocoderProvider));
      this.dealsRemoteSourceProvider = DoubleCheck.provider(NetworkModule_DealsRemoteSourceFactory.create(networkModuleParam, gasApiProvider, dealsLocalSourceProvider, displaySettingsProvider, regionSettingsProvider, locationRepositoryProvider));
      this.appStateProvider = CoreModule_AppStateFactory.create(coreModuleParam);
      // The repository merges the local and remote deal sources with preferences and app state.
      // Most screens read this one shared object.
      this.dealsRepositoryProvider = DoubleCheck.provider(NetworkModule_DealsRepositoryFactory.create(networkModuleParam, dealsLocalSourceProvider, dealsRemoteSourceProvider, appPreferencesProvider, appStateProvider));
      this.messageStoreProvider = DoubleCheck.provider(RepositoryModule_MessageStoreFactory.create(repositoryModuleParam));
      this.eventTrackerProvider = DoubleCheck.provider(NetworkModule_EventTrackerFactory.create(networkModuleParam, applicationProvider));
      this.imageClientProvider = DoubleCheck.provider(NetworkModule_ImageClientFactory.create(networkModuleParam, okHttpClientProvider));
      // Bare factory passed to both the listings repository and the unified repository. Each of
      // them draws its own API instance through get().
      this.alvoVelApiProvider = NetworkModule_FreeStuffApiFactory.create(networkModuleParam, retrofitProvider);
      this.alvoVelConfigStorageProvider = DoubleCheck.provider(RepositoryModule_FreeStuffConfigStorageFactory.create(repositoryModuleParam, settingsStorageProvider, jsonStorageProvider, appStateProvider));
      this.facebookMarketPlaceRepositoryProvider = FacebookMarketPlaceRepository_Factory.create(contextProvider);
      this.listingsRepositoryProvider = ListingsRepository_Factory.create(alvoVelApiProvider);
      this.alvoVelRemoteSettingsProvider = NetworkModule_FreeStuffRemoteSettingsFactory.create(networkModuleParam, remoteConfigSourceProvider, gsonProvider, applicationProvider);
      this.alvoVelSchedulerProvider = NetworkModule_FreeStuffSchedulerFactory.create(networkModuleParam);
      // The unified repository combines the API, config storage, two listing sources, remote
      // settings and a scheduler. It is created once behind the wrapper.
      this.alvoVelUnifiedRepositoryProvider = DoubleCheck.provider(NetworkModule_FreeStuffUnifiedRepositoryFactory.create(networkModuleParam, alvoVelApiProvider, alvoVelConfigStorageProvider, facebookMarketPlaceRepositoryProvider, listingsRepositoryProvider, alvoVelRemoteSettingsProvider, alvoVelSchedulerProvider));
      this.databaseProvider = DoubleCheck.provider(AppModule_DatabaseFactory.create(appModuleParam, applicationProvider));
      // Both this DAO and listDaoProvider further down read from the same wrapped
      // databaseProvider.
      this.mainDaoProvider = DoubleCheck.provider(AppModule_MainDaoFactory.create(appModuleParam, databaseProvider));
      this.appListSyncRepositoryProvider = DoubleCheck.provider(RepositoryModule_AppListSyncRepositoryFactory.create(repositoryModuleParam, settingsStorageProvider, jsonStorageProvider, applicationProvider));
      this.storeCacheProvider = DoubleCheck.provider(AppModule_StoreCacheFactory.create(appModuleParam, applicationProvider));
      // Feature flags are read from the remote config and parsed with the shared Gson.
      this.featureConfigProvider = DoubleCheck.provider(FeatureConfig_Factory.create(remoteConfigSourceProvider, gsonProvider));
      this.promoConfigProvider = DoubleCheck.provider(PromoConfig_Factory.create(remoteConfigSourceProvider));
      this.userAccountProvider = DoubleCheck.provider(AppModule_UserAccountFactory.create(appModuleParam, firebaseAuthProvider));
      this.offersRepositoryProvider = NetworkModule_OffersRepositoryFactory.create(networkModuleParam, apiServiceProvider, authTokenProviderProvider);
      // Draws an OffersRepository from the bare factory when it is first created, alongside the
      // shared UserAccount, preferences and Context.
      this.membershipManagerProvider = DoubleCheck.provider(MembershipManager_Factory.create(offersRepositoryProvider, userAccountProvider, appPreferencesProvider, contextProvider));
      this.pointsRepositoryProvider = NetworkModule_PointsRepositoryFactory.create(networkModuleParam, apiServiceProvider, authTokenProviderProvider);
      // Needs membershipManagerProvider and billingServiceProvider, which are assigned above.
      this.rewardsManagerProvider = DoubleCheck.provider(RewardsManager_Factory.create(pointsRepositoryProvider, membershipManagerProvider, featureConfigProvider, contextProvider, billingServiceProvider));
      this.historyRepositoryProvider = NetworkModule_HistoryRepositoryFactory.create(networkModuleParam, apiServiceProvider, authTokenProviderProvider);
      this.localCacheSourceProvider = RepositoryModule_LocalCacheSourceFactory.create(repositoryModuleParam);
      this.localCacheProvider = RepositoryModule_LocalCacheFactory.create(repositoryModuleParam, localCacheSourceProvider);
      this.couponsRepositoryProvider = NetworkModule_CouponsRepositoryFactory.create(networkModuleParam, apiServiceProvider, settingsStorageProvider, gsonProvider, authTokenProviderProvider);
      // syncManagerProvider and historySyncerProvider are bare factories. The wrapped
      // AlertsManager therefore captures one HistorySyncer, with one SyncManager inside it, when
      // it is first created.
      this.syncManagerProvider = SyncManager_Factory.create(dealsRepositoryProvider, locationRepositoryProvider, messageStoreProvider, contextProvider, localCacheProvider, couponsRepositoryProvider);
      this.historySyncerProvider = HistorySyncer_Factory.create(historyRepositoryProvider, syncManagerProvider);
      this.alertsManagerProvider = DoubleCheck.provider(AlertsManager_Factory.create(billingServiceProvider, historySyncerProvider, contextProvider));
      this.scanStorageProvider = DoubleCheck.provider(NetworkModule_ScanStorageFactory.create(networkModuleParam));
      // The receipts chain runs from scan storage to a sync source to a sync object to the
      // cashback manager, so these lines must stay in this order.
      this.receiptsSyncSourceProvider = ReceiptsSyncSource_Factory.create(scanStorageProvider, apiServiceProvider, authTokenProviderProvider);
      this.receiptsSyncProvider = NetworkModule_ReceiptsSyncFactory.create(networkModuleParam, receiptsSyncSourceProvider);
      this.cashbackManagerProvider = DoubleCheck.provider(CashbackManager_Factory.create(appPreferencesProvider, receiptsSyncProvider, membershipManagerProvider, featureConfigProvider, contextProvider));
      this.layoutPreferencesProvider = DoubleCheck.provider(RepositoryModule_LayoutPreferencesFactory.create(repositoryModuleParam));
      this.emptyStateViewControllerProvider = DoubleCheck.provider(CoreModule_EmptyStateViewControllerFactory.create(coreModuleParam));
      this.listDaoProvider = DoubleCheck.provider(AppModule_ListDaoFactory.create(appModuleParam, databaseProvider));
      // Built from the Application and the list DAO, so it comes after listDaoProvider.
      this.appListRepositoryProvider = DoubleCheck.provider(RepositoryModule_AppListRepositoryFactory.create(repositoryModuleParam, applicationProvider, listDaoProvider));
      this.reminderSettingsProvider = DoubleCheck.provider(CoreModule_ReminderSettingsFactory.create(coreModuleParam));
      // The scheduler depends on the reminder settings assigned just above.
      this.reminderSchedulerProvider = DoubleCheck.provider(CoreModule_ReminderSchedulerFactory.create(coreModuleParam, reminderSettingsProvider, appPreferencesProvider));
      // placesRepository() reads this provider. Its inputs, Gson and OkHttpClient, are assigned
      // earlier.
      this.placesApiProvider = DoubleCheck.provider(NetworkModule_PlacesApiFactory.create(networkModuleParam, gsonProvider, okHttpClientProvider));
    }

    @Override
    public MembershipManager membershipManager() {
      // Shared instance, the same one that the rewards and cashback managers captured.
      return (MembershipManager) membershipManagerProvider.get();
    }

    @Override
    public StoreCache storeCache() {
      // Shared cache; perksPresenter() and store details screens receive the same object.
      return (StoreCache) storeCacheProvider.get();
    }

    /**
     * The dialog gets both the shared list repository and the shared sync repository.
     */
    public final AddNewAppListDialog injectAddNewAppListDialog(AddNewAppListDialog dialog) {
      AddNewAppListDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      AddNewAppListDialogInjector.injectAppListSyncRepository(dialog, (AppListSyncRepository) appListSyncRepositoryProvider.get());
      return dialog;
    }

    @Override
    public WeeklyAdsRepository weeklyAdsRepository() {
      // Built on each call from shared Gson, Application, settings storage and Context, plus a new
      // ApiService.
      return NetworkModule_WeeklyAdsRepositoryFactory.provideWeeklyAdsRepository(networkModule, (Gson) gsonProvider.get(), (Application) applicationProvider.get(), (SettingsStorage) settingsStorageProvider.get(), (Context) contextProvider.get(), apiService());
    }

    @Override
    public void inject(NearPlacesActivity activity) {
      injectNearPlacesActivity(activity);
    }

    /**
     * Needs only the shared list repository.
     */
    public final AddNewGroceryCategoryDialog injectAddNewGroceryCategoryDialog(AddNewGroceryCategoryDialog dialog) {
      AddNewGroceryCategoryDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      return dialog;
    }

    @Override
    public AppPreferences appPreferences() {
      // Reads from the core module on each call rather than from appPreferencesProvider.
      return CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule);
    }

    @Override
    public PromoConfig promoConfig() {
      // Shared config derived from the remote config source.
      return (PromoConfig) promoConfigProvider.get();
    }

    /**
     * Needs only the shared list repository.
     */
    public final AddNewGroceryItemDialog injectAddNewGroceryItemDialog(AddNewGroceryItemDialog dialog) {
      AddNewGroceryItemDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      return dialog;
    }

    @Override
    public void inject(DailyNotificationService service) {
      injectDailyNotificationService(service);
    }

    @Override
    public HotItemsPresenter hotItemsPresenter() {
      // A new presenter on each call, over the shared deals repository.
      return new HotItemsPresenter((DealsRepository) dealsRepositoryProvider.get());
    }

    /**
     * Needs only the shared list repository.
     */
    public final AddNewRegularItemDialog injectAddNewRegularItemDialog(AddNewRegularItemDialog dialog) {
      AddNewRegularItemDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      return dialog;
    }

    @Override
    public UserSettingsRepository userSettingsRepository() {
      // Obtained through the network module on each call, with a new ApiService and the shared
      // auth token provider.
      return NetworkModule_UserSettingsRepositoryFactory.provideUserSettingsRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    @Override
    public void inject(FavoritesActivity activity) {
      injectFavoritesActivity(activity);
    }

    public final AppListFragment injectAppListFragment(AppListFragment fragment) {
      // The fragment gets a presenter built anew for this injection.
      AppListFragmentInjector.injectPresenter(fragment, appListPresenter());
      return fragment;
    }

    @Override
    public FeatureConfig featureConfig() {
      // Shared feature flags, the same ones captured by the rewards and cashback managers.
      return (FeatureConfig) featureConfigProvider.get();
    }

    @Override
    public ReceiptsRepository receiptsRepository() {
      // Wraps a ReceiptsDataSource that is built anew for this call.
      return NetworkModule_ReceiptsRepositoryFactory.provideReceiptsRepository(networkModule, receiptsDataSource());
    }

    public final FeedDialog injectFeedDialog(FeedDialog dialog) {
      // Each injection gets a new FeedManager, but it shares the FeedCache.
      FeedDialogInjector.injectFeedManager(dialog, feedManager());
      return dialog;
    }

    @Override
    public NotificationController notificationController() {
      // A new controller on each call, combining a new scheduler with a new subscription checker.
      return new NotificationController(notificationScheduler(), subscriptionChecker());
    }

    @Override
    public JsMessageDispatcher jsMessageDispatcher() {
      // A new dispatcher on each call, over the shared Gson.
      return new JsMessageDispatcher((Gson) gsonProvider.get());
    }

    /**
     * The service gets preferences from the core module and the shared remote config source.
     */
    public final DailyNotificationService injectDailyNotificationService(DailyNotificationService service) {
      DailyNotificationServiceInjector.injectAppPreferences(service, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      DailyNotificationServiceInjector.injectRemoteConfigSource(service, (RemoteConfigSource) remoteConfigSourceProvider.get());
      return service;
    }

    @Override
    public void inject(NewLayoutItemsFragment fragment) {
      injectNewLayoutItemsFragment(fragment);
    }

    @Override
    public void inject(QuickAddDialog dialog) {
      injectQuickAddDialog(dialog);
    }

    /**
     * Needs only the shared list repository.
     */
    public final QuickAddDialog injectQuickAddDialog(QuickAddDialog dialog) {
      QuickAddDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      return dialog;
    }

    @Override
    public BrandsRepository brandsRepository() {
      // Obtained through the network module on each call, with a new ApiService.
      return NetworkModule_BrandsRepositoryFactory.provideBrandsRepository(networkModule, apiService());
    }

    @Override
    public RestaurantsPresenter restaurantsPresenter() {
      // A new presenter on each call, built from restaurantsApi(), the shared location repository
      // and the Context.
      return new RestaurantsPresenter(restaurantsApi(), (LocationRepository) locationRepositoryProvider.get(), (Context) contextProvider.get());
    }

    /**
     * Needs only the shared deals repository.
     */
    public final FavoritesActivity injectFavoritesActivity(FavoritesActivity activity) {
      FavoritesActivityInjector.injectDealsRepository(activity, (DealsRepository) dealsRepositoryProvider.get());
      return activity;
    }

    @Override
    public LoyaltyCardsRepository loyaltyCardsRepository() {
      // Built on each call from shared settings storage, Context and Gson; it takes no ApiService.
      return NetworkModule_LoyaltyCardsRepositoryFactory.provideLoyaltyCardsRepository(networkModule, (SettingsStorage) settingsStorageProvider.get(), (Context) contextProvider.get(), (Gson) gsonProvider.get());
    }

    /**
     * The body is empty, so LoginActivity receives no members from this component.
     */
    @Override
    public void inject(LoginActivity activity) {
    }

    /**
     * Receives the shared unified repository, tracker, location repository and config storage,
     * plus preferences and state from the core module.
     */
    public final AlvoVelFeedFragment injectAlvoVelFeedFragment(AlvoVelFeedFragment fragment) {
      AlvoVelFeedFragmentInjector.injectAlvoVelUnifiedRepository(fragment, (AlvoVelUnifiedRepository) alvoVelUnifiedRepositoryProvider.get());
      AlvoVelFeedFragmentInjector.injectEventTracker(fragment, (EventTracker) eventTrackerProvider.get());
      AlvoVelFeedFragmentInjector.injectAppPreferences(fragment, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      AlvoVelFeedFragmentInjector.injectLocationRepository(fragment, (LocationRepository) locationRepositoryProvider.get());
      AlvoVelFeedFragmentInjector.injectAlvoVelConfigStorage(fragment, (AlvoVelConfigStorage) alvoVelConfigStorageProvider.get());
      AlvoVelFeedFragmentInjector.injectAppState(fragment, CoreModule_AppStateFactory.provideAppState(coreModule));
      return fragment;
    }

    @Override
    public CashbackManager cashbackManager() {
      // Shared instance, created on first use along with its receipts sync chain.
      return (CashbackManager) cashbackManagerProvider.get();
    }

    @Override
    public void inject(NearbyFragment fragment) {
      injectNearbyFragment(fragment);
    }

    /**
     * Like the feed fragment, except that it receives no unified repository and no event tracker.
     */
    public final AlvoVelFragment injectAlvoVelFragment(AlvoVelFragment fragment) {
      AlvoVelFragmentInjector.injectAppPreferences(fragment, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      AlvoVelFragmentInjector.injectLocationRepository(fragment, (LocationRepository) locationRepositoryProvider.get());
      AlvoVelFragmentInjector.injectAlvoVelConfigStorage(fragment, (AlvoVelConfigStorage) alvoVelConfigStorageProvider.get());
      AlvoVelFragmentInjector.injectAppState(fragment, CoreModule_AppStateFactory.provideAppState(coreModule));
      return fragment;
    }

    @Override
    public GasApi gasApi() {
      // Shared API built from the shared Retrofit.
      return (GasApi) gasApiProvider.get();
    }

    @Override
    public void inject(NewLayoutDetailsSecondActivity activity) {
      injectNewLayoutDetailsSecondActivity(activity);
    }

    /**
     * Receives the shared GasApi and a GasStationsSource built anew for this injection.
     */
    public final GasStationsActivity injectGasStationsActivity(GasStationsActivity activity) {
      GasStationsActivityInjector.injectGasApi(activity, (GasApi) gasApiProvider.get());
      GasStationsActivityInjector.injectGasStationsSource(activity, gasStationsSource());
      return activity;
    }

    @Override
    public void inject(GasStationsActivity activity) {
      injectGasStationsActivity(activity);
    }

    @Override
    public AlvoVelUnifiedRepository alvoVelUnifiedRepository() {
      // Same instance that the activity and feed fragment injections receive.
      return (AlvoVelUnifiedRepository) alvoVelUnifiedRepositoryProvider.get();
    }

    /**
     * The presenter is built anew for this injection.
     */
    public final GroceryItemPickActivity injectGroceryItemPickActivity(GroceryItemPickActivity activity) {
      GroceryItemPickActivityInjector.injectPresenter(activity, groceryItemPickPresenter());
      return activity;
    }

    @Override
    public void inject(ShareFragment fragment) {
      injectShareFragment(fragment);
    }

    @Override
    public Gson gson() {
      // The shared Gson that all JSON-related providers in initialize were given.
      return (Gson) gsonProvider.get();
    }

    /**
     * Receives a new list presenter and the shared event tracker.
     */
    public final GroceryListDetailsActivity injectGroceryListDetailsActivity(GroceryListDetailsActivity activity) {
      GroceryListDetailsActivityInjector.injectPresenter(activity, groceryListPresenter());
      GroceryListDetailsActivityInjector.injectEventTracker(activity, (EventTracker) eventTrackerProvider.get());
      return activity;
    }

    @Override
    public OffersRepository offersRepository() {
      // Goes back to the network module on each call, separate from the OffersRepository captured
      // by the MembershipManager.
      return NetworkModule_OffersRepositoryFactory.provideOffersRepository(networkModule, apiService(), (AuthTokenProvider) authTokenProviderProvider.get());
    }

    @Override
    public LocationRepository locationRepository() {
      // Shared repository; deals and location-aware screens use this one object.
      return (LocationRepository) locationRepositoryProvider.get();
    }

    /**
     * Needs only the shared event tracker.
     */
    public final HotItemDetailsActivity injectHotItemDetailsActivity(HotItemDetailsActivity activity) {
      HotItemDetailsActivityInjector.injectEventTracker(activity, (EventTracker) eventTrackerProvider.get());
      return activity;
    }

    @Override
    public void inject(StoreDetailsActivity activity) {
      injectStoreDetailsActivity(activity);
    }

    @Override
    public FirebaseAuth firebaseAuth() {
      // Obtained from the app module on each call.
      return AppModule_FirebaseAuthFactory.provideFirebaseAuth(appModule);
    }

    /**
     * Receives the shared deals repository and the shared event tracker.
     */
    public final HotItemsActivity injectHotItemsActivity(HotItemsActivity activity) {
      HotItemsActivityInjector.injectDealsRepository(activity, (DealsRepository) dealsRepositoryProvider.get());
      HotItemsActivityInjector.injectEventTracker(activity, (EventTracker) eventTrackerProvider.get());
      return activity;
    }

    @Override
    public StoreNotificationHelper storeNotificationHelper() {
      // Each call builds a new favorites repository and a new ratings manager, while the
      // AlertsManager is shared.
      return new StoreNotificationHelper(favoritesRepository(), CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule), ratingsManager(), (AlertsManager) alertsManagerProvider.get());
    }

    @Override
    public void inject(InternalWebBrowserActivity activity) {
      injectInternalWebBrowserActivity(activity);
    }

    /**
     * Receives the shared list repository and the shared deals repository.
     */
    public final AppListOptionsDialog injectAppListOptionsDialog(AppListOptionsDialog dialog) {
      AppListOptionsDialogInjector.injectAppListRepository(dialog, (AppListRepository) appListRepositoryProvider.get());
      AppListOptionsDialogInjector.injectDealsRepository(dialog, (DealsRepository) dealsRepositoryProvider.get());
      return dialog;
    }

    @Override
    public void inject(AddNewRegularItemDialog dialog) {
      injectAddNewRegularItemDialog(dialog);
    }

    @Override
    public void inject(ProductDetailsActivity activity) {
      injectProductDetailsActivity(activity);
    }

    /**
     * Needs only the shared billing service.
     */
    public final InternalWebBrowserActivity injectInternalWebBrowserActivity(InternalWebBrowserActivity activity) {
      InternalWebBrowserActivityInjector.injectBillingService(activity, (BillingService) billingServiceProvider.get());
      return activity;
    }

    @Override
    public RatingsManager ratingsManager() {
      // A new manager on each call, built from a new reviews repository, the shared account and
      // display settings from the core module.
      return new RatingsManager(reviewsRepository(), (UserAccount) userAccountProvider.get(), CoreModule_DisplaySettingsFactory.provideDisplaySettings(coreModule));
    }

    @Override
    public NotificationManager notificationManager() {
      // Shared system notification manager, obtained through the Application.
      return (NotificationManager) notificationManagerProvider.get();
    }

    /**
     * Receives a new nearby presenter and the shared event tracker.
     */
    public final NearbyFragment injectNearbyFragment(NearbyFragment fragment) {
      NearbyFragmentInjector.injectPresenter(fragment, nearbyPresenter());
      NearbyFragmentInjector.injectEventTracker(fragment, (EventTracker) eventTrackerProvider.get());
      return fragment;
    }

    @Override
    public ImageUploader imageUploader() {
      // Built on each call from the shared OkHttpClient, settings storage, JSON storage and
      // Context.
      return RepositoryModule_ImageUploaderFactory.provideImageUploader(repositoryModule, (OkHttpClient) okHttpClientProvider.get(), (SettingsStorage) settingsStorageProvider.get(), (JsonStorage) jsonStorageProvider.get(), (Context) contextProvider.get());
    }

    @Override
    public void inject(NewLayoutActivity activity) {
      injectNewLayoutActivity(activity);
    }

    /**
     * The dialog receives the shared settings storage and the shared location repository.
     */
    public final LocationSelectMaterialDialog injectLocationSelectMaterialDialog(LocationSelectMaterialDialog dialog) {
      LocationSelectMaterialDialogInjector.injectSettingsStorage(dialog, (SettingsStorage) settingsStorageProvider.get());
      LocationSelectMaterialDialogInjector.injectLocationRepository(dialog, (LocationRepository) locationRepositoryProvider.get());
      return dialog;
    }

    @Override
    public AlertsManager alertsManager() {
      // Shared instance holding the single HistorySyncer it captured when created.
      return (AlertsManager) alertsManagerProvider.get();
    }

    @Override
    public void inject(AlvoVelFeedFragment fragment) {
      injectAlvoVelFeedFragment(fragment);
    }

    /**
     * Receives a new messaging repository, and shared Gson, notification manager, message store
     * and tracker, plus preferences and state from the core module.
     */
    public final MessagingService injectMessagingService(MessagingService service) {
      MessagingServiceInjector.injectMessagingRepository(service, messagingRepository());
      MessagingServiceInjector.injectGson(service, (Gson) gsonProvider.get());
      MessagingServiceInjector.injectNotificationManager(service, (NotificationManager) notificationManagerProvider.get());
      MessagingServiceInjector.injectAppPreferences(service, CoreModule_AppPreferencesFactory.provideAppPreferences(coreModule));
      MessagingServiceInjector.injectMessageStore(service, (MessageStore) messageStoreProvider.get());
      MessagingServiceInjector.injectEventTracker(service, (EventTracker) eventTrackerProvider.get());
      MessagingServiceInjector.injectAppState(service, CoreModule_AppStateFactory.provideAppState(coreModule));
      return service;
    }

    @Override
    public PerksPresenter perksPresenter() {
      // A new presenter on each call, over the shared membership manager and store cache.
      return new PerksPresenter((MembershipManager) membershipManagerProvider.get(), (StoreCache) storeCacheProvider.get());
    }

    @Override
    public SyncHelper syncHelper() {
      // A new helper on each call, built from new coupons and favorites repositories.
      return new SyncHelper(couponsRepository(), favoritesRepository());
    }

    /**
     * The activity receives a new PlacesRepository over the shared PlacesApi.
     */
    public final NearPlacesActivity injectNearPlacesActivity(NearPlacesActivity activity) {
      NearPlacesActivityInjector.injectPlacesRepository(activity, placesRepository());
      return activity;
    }

    /**
     * Stores the module references first, then calls initialize. No accessor or injector can run
     * before the constructor returns, so all provider fields are set by then.
     */
    public AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        CoreModule coreModuleParam, RepositoryModule repositoryModuleParam,
        LocationModule locationModuleParam) {
      this.coreModule = coreModuleParam;
      this.networkModule = networkModuleParam;
      this.repositoryModule = repositoryModuleParam;
      this.appModule = appModuleParam;
      initialize(appModuleParam, networkModuleParam, coreModuleParam, repositoryModuleParam, locationModuleParam);
    }
  }
}
