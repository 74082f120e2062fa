/*
 * Declares what the dependency graph offers to code that cannot receive it through a constructor.
 * Getters hand out shared objects such as APIs, repositories, analytics, Gson, FirebaseAuth,
 * WorkManager and Android's NotificationManager. The inject methods supply dependencies to
 * activities, fragments, dialogs and services created elsewhere. Several getters share a return
 * type, so callers pick the object by method name, not by type. The interface itself does not fix
 * whether a getter returns one shared instance or a new one.
 */
package app.di2;

import ui.applist.sharing.ImportListDialog;
import ui.applist.sharing.ShareListDialog;

import image.ImageLoader;

import app.backend.CategoriesApi;
import app.backend.UserApi;

import app.product.ProductRepository;

import app.coupon.alvovel.AlvoVelFeedFragment;

import evrorex.EvroRexService;

import app.profile2.ProfileHeaderController;

import app.coupons.storage.CouponStore;

import android.app.NotificationManager;

import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import ui.permission.PermissionFragment;

import app.coupons.storage.BackupManager;
import app.coupons.storage.StoreCardManager;

import app.log.BlockedMerchantChecker;

import app.click.ClickHandler;
import app.click.ContentClickHandler;

import app.deals.FenmeLioCouponInteractor;
import app.deals.RecentStoreSource;

import app.settings2.AppPreferences;

import app.auth.SessionSource;

import app.auth2.TokenProvider;

import app.auth3.AuthRepository;

import config.RemoteConfig;

import app.lookup.StringSingleFetcher;
import app.lookup.StringSingleResolver;

import app.survey.global.GlobalSurveyInteractor;

import app.retention.RetentionGrantManager;

import app.coupon.CouponSource;

import observer.AppGlobalStateObserver;
import observer.ScreenshotObserver;

import memory.CouponCache;

import recent.RecentlyViewedRepository;


import app.products.ProductLoader;

import app.loading.AsyncLoader;

import com.google.android.gms.ads.AdLoader;


import app.analytics3.Analytics;

import app.analytics4.UserEventLogger;

import app.analytics2.RemoteFlags;

import featureflag.FeatureFlags;

import app.trending.TrendingStoreCombiner;

import api.FeedApi;

import app.profile.repository.ProfileRepository;

import app.fenmelio.FenmeLioConfigInteractor;

import app.rewardedads.RewardedAdsHandler;

import abtest.AbTestManager;

import banner.NearbyGasPrices;

import location2.LocationCoordinator;

import subscription.SubscriptionFeature;

import app.localfeed.LocalFeedFragment;

import referral.ReferralFragment;

import com.telvavio.ui.SettingsFragment;

import dialog.BackupInfoDialog;

import feedback.FeedbackDialog;

import feed.FeedSource;

import app.alvovel.setup.AlvoVelSetupFragment;

import ui.billing.SubscriptionFragment;

import restaurants.feed.RestaurantsFeedPresenter;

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
import jalmelia.coupon.feature.login.ui.LoginActivity;
import jalmelia.coupon.feature.tool.web.js.JsMessageDispatcher;
import jalmelia.coupon.feature.user.settings.UserSettingsRepository;
import jalmelia.coupon.fragment.NewLayoutFragment;
import jalmelia.coupon.fragment.NewLayoutItemsFragment;
import jalmelia.coupon.service.DailyNotificationService;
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

public interface AppComponent {

    /**
     * getImageLoader, getImageLoaderV2 and getImageEngine all return ImageLoader, and the
     * interface alone does not say whether they return the same instance.
     */
    ImageLoader getImageLoader();

    AppPreferences getAppPreferences();

    SessionSource getSessionSource();

    app.list.numbered.LeaderboardSource getLeaderboardSource();

    /**
     * inject is overloaded by parameter type, and Java picks the overload from the argument's
     * declared type at compile time. A caller holding a subclass typed as its supertype therefore
     * reaches the supertype's overload, or fails to compile if there is none.
     */
    void inject(PermissionFragment permissionFragment);

    void inject(GroceryItemPickActivity groceryItemPickActivity);

    /**
     * Named separately rather than as another inject overload, so BackupInfoDialog code must call
     * this exact name.
     */
    void injectBackupInfoDialog(BackupInfoDialog dialog);

    /**
     * Returns AppGlobalStateObserver under a cache name, while getCacheWriter returns
     * ScreenshotObserver.
     */
    AppGlobalStateObserver getCacheHolder();

    GlobalSurveyInteractor getGlobalSurveyInteractor();

    TokenProvider getTokenProvider();

    void inject(AddNewGroceryCategoryDialog addNewGroceryCategoryDialog);

    BillingService getBillingService();

    CategoriesApi getCategoriesApi();

    void inject(NewLayoutFragment newLayoutFragment);

    void inject(ScreenshotShareDialog dialog);

    /**
     * Returns a StringSingleFetcher, whereas getDrugCompareLoader and getOrderStore both return
     * StringSingleResolver.
     */
    StringSingleFetcher getDrugListLoader();

    void inject(RegularListDetailsActivity activity);

    void inject(ImportListDialog importListDialog);

    /**
     * Injects into a CouponStore instance the caller already holds, which is a storage class
     * rather than a screen.
     */
    void inject(CouponStore helper);

    void inject(FeedbackDialog feedbackDialog);

    FenmeLioCouponInteractor getFenmeLioCouponInteractor();

    BackupManager getBackupManager();

    BlockedMerchantChecker getBlocklistManager();

    /**
     * getStoreCardManager and getPreferences both return StoreCardManager.
     */
    StoreCardManager getStoreCardManager();

    void inject(MessagingService messagingService);

    ScreenshotObserver getCacheWriter();

    StringSingleResolver getDrugCompareLoader();

    void inject(GrouponDealsActivity grouponDealsActivity);

    /**
     * The androidx WorkManager, which schedules deferrable background work.
     */
    WorkManager getWorkManager();

    /**
     * getProductLoader and getProductCacheLoader both return ProductLoader and differ here only by
     * name.
     */
    ProductLoader getProductLoader();

    RemoteConfig getRemoteConfig();

    EvroRexService getEvroRexService();

    CouponSource getCouponSource();

    void inject(AppListFragment appListFragment);

    RecentlyViewedRepository getRecentlyViewedRepository();

    void inject(AddNewAppListDialog addNewAppListDialog);

    ImageLoader getImageLoaderV2();

    void inject(LocationSelectMaterialDialog locationSelectMaterialDialog);

    void inject(SettingsFragment settingsFragment);

    /**
     * Returns a factory rather than a FeedSource itself.
     */
    FeedSource.Factory getFeedSourceFactory();

    AlvoVelConfigStorage getAlvoVelConfig();

    /**
     * The Google Mobile Ads AdLoader, used to load native ads.
     */
    AdLoader getAdLoader();

    void inject(HotItemDetailsActivity hotItemDetailsActivity);

    void inject(ShareListDialog shareListDialog);

    ImageLoader getImageEngine();

    Analytics getAnalytics();

    void inject(LocalFeedFragment localFeedFragment);

    void inject(AddNewGroceryItemDialog addNewGroceryItemDialog);

    void inject(GroceryListDetailsActivity activity);

    void inject(AlvoVelSetupFragment alvoVelSetupFragment);

    UserEventLogger getUserEventLogger();

    UserApi getUserApi();

    RemoteFlags getRemoteFlags();

    void inject(HotItemsActivity hotItemsActivity);

    ProductLoader getProductCacheLoader();

    TrendingStoreCombiner getTrendingStoreCombiner();

    FeedApi getFeedApi();

    FenmeLioConfigInteractor getFenmeLioConfigInteractor();

    void inject(NearPlacesActivity nearPlacesActivity);

    CouponCache getCouponCache();

    RewardedAdsHandler getRewardedAdsHandler();

    void inject(DailyNotificationService dailyNotificationService);

    /**
     * Returns app.product.ProductRepository. getDealSharer returns a different type,
     * products.ProductRepository, so the two are not interchangeable.
     */
    ProductRepository getProductRepository();

    /** The products.ProductRepository that CouponUtils.shareDeal records shared deals' tags with. */
    products.ProductRepository getDealSharer();

    UserSettingsRepository getUserSettingsRepository();

    void inject(FavoritesActivity favoritesActivity);

    AbTestManager getAbTestManager();

    AuthRepository getAuthRepository();

    /**
     * Returns the ClickHandler that dispatches ClickBehaviour values, while getClickHandler
     * returns the separate ContentClickHandler. ClickHandler's constructor takes a
     * NotificationPermissionHandler and a BillingPurchaseHandler, and no getter here exposes
     * either one.
     */
    ClickHandler getClickBehaviorHandler();

    JsMessageDispatcher getJsBridge();

    void inject(NewLayoutItemsFragment newLayoutItemsFragment);

    void inject(SubscriptionFragment subscriptionFragment);

    NearbyGasPrices getNearbyGasPrices();

    LocationCoordinator getLocationCoordinator();

    SubscriptionFeature getSubscriptionFeature();

    void inject(LoginActivity loginActivity);

    RetentionGrantManager getRetentionGrantManager();

    void inject(ReferralFragment referralFragment);

    /**
     * Returns StoreCardManager, a different type from the AppPreferences returned by
     * getAppPreferences.
     */
    StoreCardManager getPreferences();

    void inject(NewLayoutDetailsSecondActivity newLayoutDetailsSecondActivity);

    void inject(GasStationsActivity gasStationsActivity);

    AlvoVelUnifiedRepository getAlvoVelRepository();

    /**
     * RestaurantsFeedPresenter is both injectable here and obtainable from
     * getRestaurantsFeedPresenter, and this overload fills a presenter that its caller already
     * built.
     */
    void inject(RestaurantsFeedPresenter restaurantsFeedPresenter);

    Gson getGson();

    /**
     * getAppSettings returns this same ProfileRepository type.
     */
    ProfileRepository getProfileRepository();

    /**
     * asyncLoader and emailSettings have no get prefix, so callers must use these exact names.
     */
    AsyncLoader asyncLoader();

    void inject(StoreDetailsActivity activity);

    /**
     * The Firebase Authentication entry point. AuthRepository and TokenProvider come from their
     * own, separate accessors.
     */
    FirebaseAuth getFirebaseAuth();

    ContentClickHandler getClickHandler();

    void inject(InternalWebBrowserActivity internalWebBrowserActivity);

    void inject(AddNewRegularItemDialog addNewRegularItemDialog);

    void inject(ProductDetailsActivity productDetailsActivity);

    StringSingleResolver getOrderStore();

    /**
     * Android's NotificationManager system service.
     */
    NotificationManager getNotificationManager();

    /**
     * Returns ProfileRepository despite the settings name. getUserSettingsRepository is the
     * accessor typed for user settings.
     */
    ProfileRepository getAppSettings();

    void inject(NewLayoutActivity newLayoutActivity);

    /**
     * FeatureFlags is a separate type from the RemoteFlags returned by getRemoteFlags and the
     * AbTestManager returned by getAbTestManager.
     */
    FeatureFlags getFeatureFlags();

    void inject(AlvoVelFeedFragment alvoVelFeedFragment);

    ProfileHeaderController getProfileHeaderController();

    RecentStoreSource getRecentStoreSource();

    /** The user's recorded consent to ads (WelcomeActivity fetches it before its onboarding ad). */
    app.ads.consent.ConsentManager getConsentManager();

    // Getters of the dynamic feed's view model (FenmeLioViewModel; GrouponDealsViewModel and
    // SearchViewModel call the same names), ShopAndCheckoutActivity and UserSettingsHelper.
    app.groupon.feed.GrouponRepository getGrouponRepository();

    /** A new pager of the restaurant feed for each caller (it keeps its own pages). */
    RestaurantsFeedPresenter getRestaurantsFeedPresenter();

    /** The store's checkout script loader (ShopAndCheckoutActivity: load(storeName)). */
    app.config.api.FeedLoader getFeedLoader();

    /**
     * Returns EmailSettings from the user settings package, written fully qualified in the
     * signature. UserSettingsRepository from the same package comes from
     * getUserSettingsRepository.
     */
    jalmelia.coupon.feature.user.settings.EmailSettings emailSettings();
}
