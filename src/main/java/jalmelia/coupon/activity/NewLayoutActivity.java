/*
 * Runs the app's main screen: a tab pager of deal feeds under a toolbar with search, a navigation
 * drawer, a location permission flow, a full-screen ad and subscription billing. onCreate wires
 * views, listeners and Rx subscriptions; checkLocationPermission and the Play services client then
 * drive loadContent. loadContent first fetches the featured deals once the refreshSubject gate
 * opens (ad finished or timed out), and when onDealsLoaded stores them in dealsWrapper it calls
 * loadContent again, which builds the tabs with updateTabs and CategoryPagerAdapter. The static
 * tabCategories list is the state shared by the adapter and by insertTab, hideTab and updateTabs,
 * and a null pager adapter marks tabs not yet built, so code that sets the adapter to null and
 * calls loadContent rebuilds them. Feed pages talk back through EventBus events, LiveData fields,
 * TextWatchers that receive the search text, and public methods that open stores, promo codes and
 * coupon dialogs.
 */
package jalmelia.coupon.activity;

import app.ads.analytics.AdAnalytics;

import admob.AdMobConfig;
import ads.BannerAdLoader;

import app.ads.screen.AdScreen;
import app.ads.screen.FullScreenAd;

import app.analytics3.Analytics;

import ui.applist.sharing.AppListView;

import auth.ProfileRouter;

import com.mikepenz.materialdrawer.holder.StringHolder;

import com.android.billingclient.api.ProductDetails;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.core.content.ContextCompat;

import app.log.AdvertisingIdProvider;
import app.log.AppInitializer;
import app.log.Optional;
import app.log.DealHelper;
import app.log.BlockedMerchantChecker;
import app.log.LocationCache;
import app.log.Logger;
import log.TransitionCallback;
import app.log.PermissionUtils;
import app.log.SpriteAnimator;

import sourced.SourcedData;

import app.ui.base.MainDrawerActivity;

import app.di2.AppComponent;

import dialogs.FeaturePromptDialog;
import dialogs.PromoCodesDialog;
import dialogs.TabSettingsTipDialog;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import dynamiccontent.DynamicContentFragment;

import errors.UpgradeRequiredException;

import coupon.ui.ActivityResult2;
import events.GrouponBannersLoadedEvent;

import app.coupon.alvovel.AlvoVelFeedFragment;

import grocery.GroceryFeature;
import grocery.GroceryStuffFragment;

import app.groupon.feed.GrouponCache;
import app.groupon.feed.GrouponRepository;

import groupon.GrouponDealsViewModel;
import grouponfeed.GrouponUpdateEvent;

import helpers.BuildFlags;
import app.data.CouponUtils;

import kotlin.Unit;

import obdaren.SlowLoadDetector;

import app.localfeed.LocalFeedFragment;

import location2.LocationCoordinator;

import androidx.core.view.MenuItemCompat;

import app.notifications.StoreTopicSubscriber;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.settings2.AppPreferences;

import app.profile.UserProfilePresenter;

import app.lookup.StringSingleFetcher;

import rating.AppRatingHelper;

import recent.RecentFragment;

import app.backend.UserApi;
import app.fenmelio.FenmeLioConfigInteractor;
import app.analytics2.RemoteFlags;

import products.ProductRepository;

import savings.SavingsPromoDialog;

import search.SearchService;

import searchresults.SearchResultsFragment;

import cache.ObjectSerializer;

import shop.ShopFeature;

import shopfeed.ShopFragment;

import app.loading.AsyncLoader;

import app.survey.global.GlobalSurveyFeature;

import surveys.SurveyFragment;

import sweepstakes.SweepstakesFeed;
import sweepstakes.SweepstakesRepository;

import sweepstakesfeature.SweepstakesFeature;

import transition.ExitTransitionCallback;

import app.update.VersionUpdateHelper;

import app.coupons.storage.CacheCleaner;
import app.coupons.storage.DeepLinkHandler;
import app.coupons.storage.GeoUtils;
import app.coupons.storage.SurveyHelper;
import app.coupons.storage.CouponStore;

import app.keywords.AppUtils;

import web.WebFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import android.Manifest;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import jalmelia.coupon.R;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.data.task.alvovel.AlvoVelFeedUpdateTask;
import jalmelia.coupon.data.task.job.BackupJob;
import jalmelia.coupon.dialog.material.ContentTabSettingsMaterialDialog;
import jalmelia.coupon.dialog.material.InfoMaterialDialog;
import jalmelia.coupon.dialog.material.PermissionMaterialDialog;
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog;
import jalmelia.coupon.domain.model.promo.PromoCode;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.domain.repository.content.free.AlvoVelUnifiedRepository;
import jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui.HouseAd;
import jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui.HouseInterstitialActivity;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.feature.content.dynamic_feed.ui.FenmeLioFragment;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import jalmelia.coupon.feature.content.groupon.ui.GrouponFeedFragment;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.ui.QuestionnaireEngineActivity;
import jalmelia.coupon.fragment.NewLayoutFragment;
import jalmelia.coupon.model.CachedLocationUpdateEvent;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.CouponsFilterEvent;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.EmbeddedCoupon;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.Filter;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.LocationUpdateEvent;
import jalmelia.coupon.model.PlatformUpdateHistory;
import jalmelia.coupon.model.TabSetting;
import jalmelia.coupon.model.TabSettingsChangedEvent;
import jalmelia.coupon.model.storage.Location;
import jalmelia.coupon.ui.applist.list.AppListFragment;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;
import jalmelia.coupon.ui.feed.gas.GasStationsActivity;
import jalmelia.coupon.ui.evrorex.EvroRexFragment;
import jalmelia.coupon.ui.recognition.ProductImageRecognitionActivity;
import jalmelia.coupon.view.PagerSlidingTabStrip;
import jalmelia.coupon.view.coupon.EmptyStateView;
import jalmelia.coupon.view.coupon.EmptyStateViewController;
import jalmelia.coupon.view.smallbang.SmallBang;
import jalmelia.coupon.view.smallbang.SmallBangListener;

/**
 * Registers itself as the pager's page listener, the search view's query and suggestion listener
 * and both connection callbacks of the Play services client built in onCreate, so those callbacks
 * below are entry points driven by the framework.
 */
public class NewLayoutActivity extends MainDrawerActivity implements ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SearchView.OnSuggestionListener {

    private static final String TAG = "NewLayoutActivity";
    /**
     * Tag under which onMenuItemActionExpand adds the search results fragment and under which
     * collapsing finds it again to remove it.
     */
    private static final String SEARCH_FRAGMENT_TAG = "SearchFragment";

    /**
     * Pager order of the tabs: position i of the pager shows tabCategories.get(i). The list is
     * static and mutable, so updateTabs, insertTab and hideTab change it in place and the change
     * outlives this activity instance; in updateTabs' default mode only FAVORITES is ever added
     * back, so a category removed there stays out for the rest of the process unless tab settings
     * rebuild the list or insertTab adds it.
     */
    public static final List<Category> tabCategories = new ArrayList<>(Arrays.asList(
            Category.LATEST,
            Category.GROCERY_STUFF,
            Category.FREE_STUFF,
            Category.SWEEPSTAKES,
            Category.SHOP,
            Category.PRICE_MONITOR,
            Category.RECENT,
            Category.GROCERY,
            Category.BLACKFRIDAY,
            Category.RESTAURANTS,
            Category.STORES,
            Category.EXPIRATION,
            Category.ALPHABETICAL,
            Category.WEB,
            Category.SURVEYS
    ));

    /**
     * Set by pauseAd when the screen stops with no ad shown; onStart then closes the
     * refreshSubject gate, onConnected resets the feed, and resetAndReload clears the flag.
     */
    public boolean adPostponed;
    /**
     * Outside failure callback set by setAdCallback; adListener hands each failure that has a
     * cause on to it two seconds after starting a house ad.
     */
    public FullScreenAd.FailureListener ad;
    /**
     * First UpgradeRequiredException seen by onLoadError; while it is set, loadContent shows that
     * error again each time it reaches its tab-building step instead of building tabs.
     */
    public UpgradeRequiredException loadError;
    public int currentPage;
    /**
     * Wall-clock milliseconds of the latest deals result; 0 until the first one, which keeps
     * isRefreshDue false.
     */
    public long lastDataTime;
    /**
     * Embedded coupons dialog last shown; both open-from-dialog methods dismiss it before leaving
     * for the coupon's page.
     */
    public Dialog currentDialog;
    /**
     * Time of the last house ad session reset in onResume; starting at 0 makes the first resume
     * reset.
     */
    public long lastAdTime;
    /**
     * Deal waiting for the calendar permission (request 1005); added to the calendar and cleared
     * once the permission is granted.
     */
    public Deal pendingCalendarDeal;
    /**
     * Latest non-empty banner list; an empty result leaves the previous value, and the
     * banners-loaded event is posted each time a new one is set.
     */
    public List grouponBanners;
    public Snackbar snackbar;
    public SmallBang smallBang;
    public SearchView searchView;
    public MaterialDialog locationPermissionDialog;
    public MaterialDialog calendarPermissionDialog;
    public MaterialDialog updateHistoryDialog;
    public MaterialDialog delayedDialog;
    public MenuItem searchMenuItem;
    public AppBarLayout appBarLayout;
    public MenuItem groceryMenuItem;
    public AppListView appListView;
    /**
     * Known location, or null; filled from the fused location provider, the location cache or a
     * manually selected location event, and while it is null the deals fetch is sent 0,0.
     */
    public LatLng lastLocation;
    /**
     * Main-thread handler created in onCreate; onPause removes the two prompt runnables from it.
     */
    public Handler handler;
    /**
     * Featured deals of the first result since the last reset; null means no deals yet, which also
     * lets requestAd load an ad and keeps loadContent in its fetch phase.
     */
    public GrouponDealsWrapper dealsWrapper;
    public GoogleApiClient googleApiClient;
    public ProductRepository couponRepository;
    public LocationCoordinator locationRepository;
    public FirebaseRemoteConfig remoteConfig;
    public AppPreferences appSettings;
    public WorkManager workManager;
    public AdvertisingIdProvider advertisingIdProvider;
    public ObjectSerializer dealsCache;
    public EmptyStateViewController emptyStateController;
    public SurveyHelper backHandler;

    @BindView(R.id.empty_state_view)
    EmptyStateView emptyStateView;

    public BillingService billingService;
    public StringSingleFetcher promoCodeRepository;
    public AsyncLoader storeRepository;
    public UserApi referralRepository;
    public FenmeLioConfigInteractor subscriptionRepository;
    public RemoteFlags promoRepository;
    public FirebaseAuth firebaseAuth;
    public AppComponent appComponent;
    public View loadingView;
    public AlvoVelUnifiedRepository alvoVelRepository;
    /**
     * Set once the Play services client fails to connect, so loadContent stops waiting for it and
     * goes on with the cached location.
     */
    public boolean connectionFailed;
    public Analytics analytics;

    @BindView(R.id.new_layout_feed_feedback)
    View mFeedbackBannerView;

    @BindView(R.id.filter_indicator)
    TextView mFilterByTextView;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_logo)
    ImageView mToolbarLogoView;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Whether the system location prompt has been asked for, in this instance or earlier as stored
     * in settings; checkLocationPermission and the rationale dialog take their first-time request
     * branch only while it is false.
     */
    public boolean locationPermissionRequested;
    public Gson gson;
    /**
     * Keeps checkLocationPermission from opening its rationale dialog more than once per instance.
     */
    public boolean locationDialogShown;
    public GrouponRepository grouponRepository;
    /**
     * Set when loadContent returns early to wait for the client; onConnected and
     * onConnectionFailed then run the load again.
     */
    public boolean waitingForConnection;
    public SearchService searchService;
    /**
     * Set before sending the user to app settings so the next onResume re-runs
     * checkLocationPermission.
     */
    public boolean returningFromSettings;
    public SweepstakesRepository sweepstakesRepository;
    /**
     * Location permission state at the previous onResume, to spot a grant made outside the app.
     */
    public boolean hadLocationPermission;
    public UserProfilePresenter syncService;
    /**
     * Limits the notification prompt scheduling in onResume to one pass per instance.
     */
    public boolean startupDialogShown;
    /**
     * Set when the deals fetch starts; with dealsWrapper still null it stops loadContent from
     * starting a second fetch until resetAndReload clears it.
     */
    public boolean dataLoadStarted;
    public boolean spriteAnimationShown;
    /**
     * Lowercase merchant names of the store list; non-null once loaded, which makes loadStoreList
     * and onMerchantsReceived return early.
     */
    public List merchantNames;
    /**
     * True between onStart and onStop; the welcome, update history and tip dialogs are only shown
     * while it is set.
     */
    public boolean isVisible;
    /**
     * The same names with spaces removed, for example "corner cafe" becomes "cornercafe".
     */
    public List normalizedMerchantNames;
    public boolean groceryPromoEnabled;
    public boolean locationSettingsChecked;
    /**
     * True for premium users; set on first launch from the ad config or when a paid subscription
     * arrives, and it stops ad requests and ad postponement.
     */
    public boolean adsDisabled;
    public boolean backupPromptShown;
    /**
     * Current full-screen ad; requestAd replaces it, and each cancel path logs its elapsed time
     * before cancelling it.
     */
    public FullScreenAd interstitialAd;
    /**
     * Makes handleLoadedWrapper's body run once for this activity; nothing here resets it.
     */
    public final AtomicBoolean dealsShown = new AtomicBoolean();
    /**
     * True when the ad step is over or not needed. requestAd claims it with compareAndSet so one
     * request starts at a time, and restartAd clears it for the next one.
     */
    public final AtomicBoolean adCompleted = new AtomicBoolean();
    /**
     * Gate for the deals fetch in loadContent: the pipeline waits for the first TRUE. As a
     * BehaviorSubject it hands its last value to each new subscriber, so an earlier TRUE opens a
     * new gate at once, and onStart's FALSE overwrites it so the next fetch waits for the next ad
     * outcome.
     */
    public final BehaviorSubject<Boolean> refreshSubject = BehaviorSubject.create();
    /**
     * Search text stream, debounced for analytics in subscribeToSearchQuery.
     */
    public final BehaviorSubject<String> searchQuerySubject = BehaviorSubject.create();
    /**
     * Feed pages receiving the search text; filled by the fragment lifecycle callback in onCreate.
     */
    public final List<TextWatcher> textWatchers = new CopyOnWriteArrayList<>();
    public final MutableLiveData refreshEvents = new MutableLiveData();
    /**
     * User tab configuration in insertion order; empty means updateTabs keeps and trims the
     * default tab list.
     */
    public final Set<TabSetting> tabSettings = new LinkedHashSet<>();
    public final MutableLiveData selectedCategoryEvents = new MutableLiveData();
    /**
     * Stores keyed by their query string, replaced as a whole by storeStoresByName; read when
     * opening store pages and promo codes.
     */
    public final Map<String, StoreV2> storesByName = new HashMap<>();
    public final MutableLiveData activityResultEvents = new MutableLiveData();

    /**
     * Records the prompt date before showing the feature prompt, and does nothing for premium
     * users; onPause cancels it if it is still pending.
     */
    public final Runnable delayedDialogRunnable = new Runnable() {

        @Override
        public void run() {
            if (adsDisabled) {
                return;
            }
            appSettings.setLastPromptDate(new Date());
            delayedDialog = FeaturePromptDialog.create(NewLayoutActivity.this);
            delayedDialog.show();
        }
    };

    /**
     * On any connectivity broadcast, reloads only when the device is online and the pager has no
     * adapter, that is while tabs were never built or were torn down; existing tabs are left
     * alone.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isOnline(NewLayoutActivity.this)) {
                if (mViewPager != null && mViewPager.getAdapter() == null) {
                    loadContent(true);
                }
            }
        }
    };

    /**
     * Posted from onResume on every sixth launch, fifteen seconds after the resume, and removed in
     * onPause if still pending.
     */
    public final Runnable notificationPromptRunnable = new Runnable() {
        @Override
        public void run() {
            boolean promptAccepted = appSettings.isNotificationPromptAccepted();
            boolean hasPermission = NotificationManagerCompat.from(NewLayoutActivity.this).areNotificationsEnabled();
            // Skipped only when the user accepted the prompt before and notifications are on;
            // either one missing shows it again.
            if (promptAccepted && hasPermission) {
                return;
            }

            new AlertDialog.Builder(NewLayoutActivity.this)
                    .setTitle("Enable Notifications")
                    .setMessage("Receive a daily morning summary of new coupons instead of individual alerts. Notification sounds are off by default.")
                    .setPositiveButton("OK", (dialog, which) -> onPromptConfirmed(hasPermission, dialog, which))
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .create().show();
        }

        private void onPromptConfirmed(boolean hasPermission, DialogInterface dialog, int which) {
            appSettings.setNotificationPromptAccepted(true);

            // The second dialog appears only when the system setting is off; the acceptance itself
            // is stored either way.
            if (!hasPermission) {
                showSettingsPrompt();
            }

            dialog.dismiss();
        }

        private void showSettingsPrompt() {
            new AlertDialog.Builder(NewLayoutActivity.this)
                    .setTitle("Enable Notifications")
                    .setMessage("Please enable notifications for this app on the next screen.")
                    .setPositiveButton("OK", (dialog, which) -> openNotificationSettings(dialog, which))
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .create().show();
        }

        private void openNotificationSettings(DialogInterface dialog, int which) {
            AppUtils.openNotificationSettings(NewLayoutActivity.this);
            dialog.dismiss();
        }
    };

    /**
     * Called by the full-screen ad on failure. It first opens the refreshSubject gate so deals
     * load without the ad; with a cause it starts a house interstitial and two seconds later
     * passes the cause to the outside callback, and with no cause it starts a house interstitial
     * after 500 ms only when shouldShowGoogleInterstitial allows it.
     */
    public final FullScreenAd.FailureListener adListener = new FullScreenAd.FailureListener() {
        @Override
        public void onFailure(Throwable throwable) {
            refreshSubject.onNext(Boolean.TRUE);

            if (throwable != null) {
                HouseAd houseAd = HouseAd.companion.nextInterstitialAd(NewLayoutActivity.this);

                HouseInterstitialActivity.Companion.start(NewLayoutActivity.this, houseAd);

                // Pass the failure on once the house ad has been started
                handler.postDelayed(() -> notifyAdFailure(throwable), 2000);

            } else if (HouseAd.companion.shouldShowGoogleInterstitial(NewLayoutActivity.this)) {
                handler.postDelayed(this::showHouseAd, 500);
            }
        }

        private void notifyAdFailure(Throwable throwable) {
            if (ad != null) {
                ad.onFailure(throwable);
            }
        }

        private void showHouseAd() {
            HouseAd houseAd = HouseAd.companion.nextInterstitialAd(NewLayoutActivity.this);

            HouseInterstitialActivity.Companion.start(NewLayoutActivity.this, houseAd);
        }
    };

    /**
     * Hands out the live static list itself, not a copy, so the adapter always reads the current
     * tabs.
     */
    public static List getTabCategories() {
        return tabCategories;
    }

    @Override
    public void setupComponents(AppComponent component) {
        component.inject(this);
    }

    /**
     * Order matters: the window feature and shared-element settings go before super.onCreate and
     * setContentView, ButterKnife binds only after the layout is set, and checkLocationPermission,
     * which may start the data load, runs after the pager, the client and the listeners exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setExitSharedElementCallback(new ExitTransitionCallback());
        getWindow().setSharedElementsUseOverlay(true);
        super.onCreate(savedInstanceState);

        // Registered first and unregistered in onDestroy; the receiver's own null check covers a
        // broadcast that arrives before the pager exists.
        registerConnectivityReceiver();

        handler = new Handler();
        appSettings = AppPreferences.getInstance(this);
        // Premium status is read from the ad config only on the very first launch; on later
        // launches adsDisabled is set by the billing subscription.
        if (appSettings.isFirstLaunch()) {
            appSettings.setFirstLaunch(false);
            if (AdMobConfig.INSTANCE.isPremium(this)) {
                adsDisabled = true;
                adCompleted.set(true);
            }
        }

        ActivityCompat.setEnterSharedElementCallback(this, new TransitionCallback());
        ActivityCompat.setExitSharedElementCallback(this, new TransitionCallback());

        StoreTopicSubscriber.getInstance(FirebaseMessaging.getInstance()).startSync(this);

        // Loads the saved tab settings in the background; they reach tabSettings through
        // storeTabSettings, and the call returns at once when settings are already held.
        loadTabSettings(false);

        setContentView(R.layout.new_layout_activity);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupDrawerMenu();

        smallBang = SmallBang.attach2Window(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        loadingView = findViewById(R.id.loading_view);

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        // Both the pager and the tab strip report page changes here; onSuggestionClick detaches
        // both while it jumps to the first page.
        mViewPager.addOnPageChangeListener(this);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);

        // A feed page gets the search text while it is resumed; onFragmentPaused drops it again.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                if (fragment instanceof NewLayoutFragment) {
                    addTextWatcher((NewLayoutFragment) fragment);
                }
            }
        }, false);

        emptyStateView.setController(emptyStateController);

        // Connected in onStart and disconnected in onStop; onConnected and onConnectionFailed
        // continue a load that waited for it.
        googleApiClient = new GoogleApiClient.Builder(this, this, this)
                .addApi(LocationServices.API)
                .build();

        if (mToolbarLogoView != null) {
            mToolbarLogoView.setOnClickListener(this::onLogoClick);
        }

        subscribeToBilling();

        AppUtils.trackLaunch(this);

        DeepLinkHandler.handleIntent(this, getIntent());

        AdvertisingIdProvider.getInstance(this);

        // Either opens the location rationale, asks for the permission, or marks setup done and
        // starts the first data load.
        checkLocationPermission();

        // Taken after the check so onResume can notice a grant that happens later.
        hadLocationPermission = PermissionUtils.hasLocationPermission(this);

        checkReferrer();

        // The drawer indicator stays off until the first deals result turns it on in loadContent's
        // pipeline.
        setActionBarShowing(false);

        subscribeToStores();

        subscribeToGrouponBanners();

        subscribeToSearchQuery();

        showSpriteAnimation();

        subscribeToSweepstakes();

        BuildFlags.ENABLED.booleanValue();

        GroceryFeature.INSTANCE.prefetch(this);

        AppRatingHelper.INSTANCE.maybeShowPrompt(this);
    }

    /**
     * Tears down what onCreate and the dialogs set up: the connectivity receiver, the location
     * snackbar and the tracked dialogs.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        dismissSnackbar();
        dismissAllDialogs();
        super.onDestroy();
    }

    /**
     * Logs a search event once typing pauses for three seconds, and only for queries of two or
     * more characters; typing "pizza" quickly logs "pizza" once, three seconds after the last key.
     */
    public final void subscribeToSearchQuery() {
        addSubscription(searchQuerySubject.debounce(3, TimeUnit.SECONDS)
                .filter(NewLayoutActivity::isLongEnough)
                .subscribe(this::applySearchQuery, Logger::logException));
    }

    public final void applySearchQuery(String query) {
        app.analytics2.Analytics.SearchEvents.instance.onSearchPerformed(query);
    }

    /**
     * Takes only the first sweepstakes feed emission, on the RxJava 3 stack unlike the other
     * subscriptions here, and uses it just as the signal to add the tab.
     */
    public final void subscribeToSweepstakes() {
        addDisposable(sweepstakesRepository.observeFeed().firstOrError().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(feed -> loadSweepstakesTab(feed), error -> Logger.logException(error)));
    }

    /**
     * The feed contents are not read; insertTab puts SWEEPSTAKES at position 2 when the feature is
     * on, and does nothing when the tab exists already or the pager has no adapter yet.
     */
    public final void loadSweepstakesTab(SweepstakesFeed feed) {
        if (SweepstakesFeature.INSTANCE.isEnabled(this)) {
            insertTab(Category.SWEEPSTAKES, 2);
        }
    }

    /**
     * Runs the location settings check once per instance, after the first deals result; an
     * unsatisfied setting comes back as an error to handleLocationError.
     */
    public final void checkLocationSettings() {
        if (locationSettingsChecked) {
            return;
        }
        locationSettingsChecked = true;
        addSubscription(((Single<LocationSettingsResponse>) locationRepository.getLocationSingle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewLayoutActivity::logLocationSettings, this::handleLocationError));
    }

    private static void logLocationSettings(LocationSettingsResponse locationSettingsResponse) {
        Logger.debug(TAG, "LocationSettings: " + locationSettingsResponse);
    }

    public final void handleLocationError(Throwable e1) {
        Logger.logException(e1);
        // A resolvable failure opens the system dialog with request code 1001; any other error is
        // only logged.
        if (e1 instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                ((ResolvableApiException) e1).startResolutionForResult(this, 1001);
            } catch (IntentSender.SendIntentException e2) {
                Logger.logException(e2);
            }
        }
    }

    /**
     * Decides the next step of location setup on each call. While setup is not done and background
     * location is missing, the first call shows the rationale dialog and the next asks the system
     * unless that was done before; any later call, or any call after setup, takes the last branch,
     * which marks setup done and loads data. Declining the dialog calls back here, so the flow
     * moves on step by step instead of stopping.
     */
    public final void checkLocationPermission() {
        if (appSettings.hasRequestedLocationPermission()) {
            locationPermissionRequested = true;
        }
        if (!appSettings.isLocationSetupDone() && !PermissionUtils.hasBackgroundLocationPermission(this) && !locationDialogShown) {
            locationDialogShown = true;
            showLocationPermissionDialog();

        } else if (!appSettings.isLocationSetupDone() && !PermissionUtils.hasBackgroundLocationPermission(this) && !locationPermissionRequested) {
            locationPermissionRequested = true;
            PermissionUtils.requestLocationPermissions(this, 1001);

        } else {
            // Checked before setLocationSetupDone below, because shouldShowBackupPrompt is false
            // once setup is marked done; swapping the two lines would hide the prompt.
            if (shouldShowBackupPrompt()) {
                showBackupPrompt();
            }
            appSettings.setLocationSetupDone(true);
            // Each path of the logo animation ends in loadDefaultAd, so this is where the first ad
            // is requested.
            playLogoAnimation(false);
            refreshDataLoad();
        }
    }

    /**
     * True only before setup is done, once per instance, while account permissions are missing and
     * the stored prompt flag is still on.
     */
    public final boolean shouldShowBackupPrompt() {
        return !appSettings.isLocationSetupDone() && !backupPromptShown && !PermissionUtils.hasAccountPermissions(this)
                && appSettings.isBackupDisplayPromptEnabled();
    }

    /**
     * loadContent(false): with tabs already built this only re-sends the location; without them it
     * fetches or builds as needed.
     */
    public void refreshDataLoad() {
        loadContent(false);
    }

    public GrouponDealsWrapper getDealsWrapper() {
        return dealsWrapper;
    }

    /**
     * Runs at most once per instance and only while the remote flag is on; the animation config
     * comes from remote config too.
     */
    public final void showSpriteAnimation() {
        if (remoteConfig.getBoolean("remote_config_sprite_animation_display") && !spriteAnimationShown) {
            spriteAnimationShown = true;

            new SpriteAnimator(this, SpriteAnimator.SpriteAnimationConfig.factory.fromRemoteConfig(new config.RemoteConfig(remoteConfig))).start((ViewGroup) findViewById(R.id.content));
        }
    }

    /**
     * True when any deal's merchant name, lowercased with the default locale, is a key of the
     * favorites map; for example a merchant "Corner Cafe" matches the key "corner cafe". False
     * while no deals are loaded.
     */
    public final boolean showFavoritesTab() {
        if (dealsWrapper != null && dealsWrapper.getDeals() != null) {
            Map favorites = BlockedMerchantChecker.getInstance().getFavorites();
            for (Deal deal : dealsWrapper.getDeals()) {
                if (deal.hasMerchantName()
                        && favorites.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isPromoFeatureEnabled() {
        return GrouponRepository.Companion.isEnabled(this);
    }

    public final boolean isAlvoVelFeatureEnabled() {
        return true;
    }

    public final boolean isShopFeatureEnabled() {
        return ShopFeature.INSTANCE.isEnabled(this);
    }

    public final boolean isSweepstakesFeatureEnabled() {
        return SweepstakesFeature.INSTANCE.isEnabled(this);
    }

    private void onLogoClick(View v) {
        resetFeed();
    }

    /**
     * When the logo is laid out, the animation reaches loadDefaultAd only after resetAndReload's
     * restartAd has claimed adCompleted, so requestAd's compareAndSet lets just one ad start.
     */
    public final void resetFeed() {
        playLogoAnimation(false);
        resetAndReload(true);
    }

    /**
     * Listens for connectivity changes with the platform action; paired with unregisterReceiver in
     * onDestroy.
     */
    public final void registerConnectivityReceiver() {
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Keeps the search and grocery items for later use; any failure while styling the search view
     * is swallowed so the menu still shows, while the expand listener below is set outside that
     * guard.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newlayout_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);

        groceryMenuItem = menu.findItem(R.id.action_grocery_promo);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        try {
            TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);

            searchTextView.setTextColor(ContextCompat.getColor(this, R.color.coupon_status_color));
            searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            configureSearchIcon(searchView);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnSuggestionListener(this);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(NewLayoutActivity::noopSearchClick);

        } catch (Throwable t) {
            // Search view customization is optional; the menu still works without it
        }

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Collapse removes the results fragment only if expand added one, and only then
                // shows the tab strip again.
                Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);

                if (searchFragment != null) {

                    getSupportFragmentManager().beginTransaction()
                            .remove(searchFragment)
                            .commit();

                    mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // replace with a tag, so a second expand swaps in a fresh results fragment instead
                // of stacking another in the container.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.search_root_layout, new SearchResultsFragment(), SEARCH_FRAGMENT_TAG)
                        .commit();

                return true;
            }
        });

        return true;
    }

    /**
     * The magnifier icon opens image recognition only while the remote flag is on; otherwise it
     * loses its image, its click and its space.
     */
    public final void configureSearchIcon(SearchView view) {
        ImageView icon = (ImageView) view.findViewById(R.id.search_mag_icon);

        if (icon != null) {
            if (remoteConfig.getBoolean("enable_image_search_android")) {
                icon.setOnClickListener(this::openImageRecognition);
            } else {
                icon.setImageResource(0);
                icon.setOnClickListener(NewLayoutActivity::noopClick);
                icon.setVisibility(View.GONE);
            }
        }
    }

    private static void noopClick(View v) {
    }

    private static void noopSearchClick(View v) {
    }

    private void openImageRecognition(View v) {
        startActivity(new Intent(this, ProductImageRecognitionActivity.class));
    }

    /**
     * Shows either the loading view or the pager. Both directions end in
     * showConnectionError(false), which hides the empty state view, so callers that want an error
     * shown must make it visible after this call.
     */
    private void showLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            emptyStateView.setVisibility(View.GONE);
        } else {
            SlowLoadDetector.instance.hideLoadingOverlay(loadingView);
        }
        showConnectionError(false);
    }

    public final void setActionBarShowing(boolean isShowing) {
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = drawerController.getActionBarDrawerToggle();

        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(isShowing);
        }
    }

    /**
     * Two-phase loader. With no tabs it first waits for the Play services client, unless a
     * location is known or the client failed. Phase one, while dealsWrapper is null and no fetch
     * runs, fetches featured deals: the pipeline waits for the first TRUE on refreshSubject (or 10
     * s, cancelling the ad), subscribes firstResult 300 ms later, which wants an up-to-date result
     * within 6 s, and any error switches to fallbackResult, the first result with data. Example:
     * ad done at 2 s, fetch starts at 2.3 s, times out at 8.3 s. onDealsLoaded then stores the
     * deals and calls back here for phase two, building the tabs.
     */
    private void loadContent(boolean useCache) {
        emptyStateView.setVisibility(View.GONE);

        // The spinner replaces the pager only while no tabs exist; a reload with tabs keeps them
        // on screen.
        if (mViewPager.getAdapter() == null) {
            showLoading(true);
        }

        // Once the client settles, onConnected or onConnectionFailed calls refreshDataLoad, which
        // comes back here.
        if (!googleApiClient.isConnected() && lastLocation == null && !connectionFailed) {
            waitingForConnection = true;
            googleApiClient.connect();
            return;
        }

        // Fills lastLocation from the client or the cache, then shows the nearby address in the
        // title.
        loadLastLocation();

        loadStoresNearLocation();

        // An existing adapter only needs the current location unless a reload is forced
        if (mViewPager.getAdapter() != null && !useCache) {
            if (lastLocation != null) {
                EventBus.getDefault().post(new LocationUpdateEvent(lastLocation));
            }
            return;
        }

        // Fetch phase: runs once until resetAndReload clears dataLoadStarted; a call made while
        // the fetch is still running falls through to the build step below with dealsWrapper still
        // null.
        if (dealsWrapper == null && !dataLoadStarted) {
            dataLoadStarted = true;

            // With useCache true only a network result passes firstResult's filter, with false any
            // up-to-date one; an unknown location is sent as 0,0.
            double lat = lastLocation == null ? 0 : lastLocation.latitude;
            double lng = lastLocation == null ? 0 : lastLocation.longitude;

            // null while the slow-load detector is off
            rx.Subscription adLoading = SlowLoadDetector.instance.subscribeToAdLoading(loadingView, refreshSubject);
            if (adLoading != null) addSubscription(adLoading);

            // First valid deals result, waited for up to 6 seconds
            Observable<SourcedData> firstResult = ((Observable<SourcedData>) couponRepository.getFeatured(lat, lng))
                    .takeFirst(NewLayoutActivity::isValidDataResult)
                    .filter(result -> isNetworkOrAllowed(useCache, result))
                    .timeout(6, TimeUnit.SECONDS);

            // Any result with data, used when the first one fails
            Observable<SourcedData> fallbackResult = ((Observable<SourcedData>) couponRepository.getFeatured(lat, lng))
                    .takeFirst(NewLayoutActivity::hasData);

            // Deals are shown only after the ad has finished or 10 seconds have passed
            addSubscription(refreshSubject
                    .takeFirst(NewLayoutActivity::isTrue)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .timeout(10, TimeUnit.SECONDS, Observable.just(Boolean.TRUE).doOnNext(this::cancelAdOnTimeout))
                    .flatMap(ready -> (Observable<SourcedData>) keepUntilReady(firstResult, ready))
                    .onErrorResumeNext(fallbackResult)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(result -> setActionBarShowing(true))
                    .doOnNext(this::applyGrouponDeals)
                    .doOnNext(result -> checkLocationSettings())
                    .subscribe(this::onDealsLoaded, this::onLoadError));

            // Data is uploaded once per started fetch, not on every call of this method (markViewed is the
            // repository's one remote call taking a String and giving a Completable).
            addSubscription(couponRepository.markViewed(CouponUtils.encodeUserData(this, advertisingIdProvider, dealsCache))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NewLayoutActivity::logDataUploaded, Logger::logException));

            // Merchant names load alongside the deals, once per activity, because loadStoreList
            // returns when they are already known.
            loadStoreList(lat, lng);

            // Tabs are built on the next call, which onDealsLoaded makes when the first result
            // arrives.
            return;
        }

        // Build phase, reached once deals exist or a fetch is running and no adapter is set; with
        // an adapter and useCache true the method only hides the spinner.
        if (mViewPager.getAdapter() == null) {

            // A stored upgrade error wins over building tabs, so teardown-and-reload paths keep
            // showing it.
            if (loadError != null) {
                onLoadError(loadError);
                return;
            }

            // updateTabs shapes tabCategories before the adapter is created, so its first getCount
            // sees the final list; handleIntentCategory needs the adapter in place to select a
            // tab.
            updateTabs();
            mViewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
            setupTabActionButton();
            // The welcome dialog, feedback banner and intent extras are handled once per instance,
            // guarded inside by dealsShown.
            handleLoadedWrapper(dealsWrapper);
            handleIntentCategory();
            subscribeToAlvoVelFeed();
        }

        showLoading(false);
    }

    private static void logDataUploaded() {
        Logger.debug(TAG, "Data uploaded");
    }

    /**
     * An UpgradeRequiredException empties the pager, hides search and shows the update error,
     * keeping the first such error for later loads. Any other error calls loadContent(true); as
     * dataLoadStarted stays set, that call does not fetch again but goes on to build the tabs from
     * whatever dealsWrapper holds.
     */
    public final void onLoadError(Throwable e1) {
        Logger.logException(e1);

        if (e1 instanceof UpgradeRequiredException) {
            mViewPager.setAdapter(null);
            searchMenuItem.setVisible(false);
            showErrorState(e1.getMessage());

            if (loadError == null) {
                loadError = (UpgradeRequiredException) e1;
            }
        } else {
            loadContent(true);
        }
    }

    /**
     * Only a result arriving while no deals are held is stored and triggers the build; one
     * arriving while deals are held only updates lastDataTime.
     */
    public final void onDealsLoaded(SourcedData result) {
        lastDataTime = System.currentTimeMillis();

        if (dealsWrapper == null) {
            dealsWrapper = (GrouponDealsWrapper) result.getData();

            loadContent(true);
        }
    }

    /**
     * Runs once per instance on the first non-null deals. It may show the welcome dialog while its
     * stored flag is unset and the screen is visible, requests the update history, shows the
     * feedback banner if the deals ask for it, and then acts on the launching intent: a keywords
     * array becomes a FAVORITE filter, a single keyword becomes a search 500 ms later, and an
     * open_coupon action opens the first deal whose title matches extra_coupon_title ignoring
     * case.
     */
    public final void handleLoadedWrapper(GrouponDealsWrapper wrapper) {
        if (wrapper == null) {
            return;
        }

        if (!dealsShown.compareAndSet(false, true)) {
            return;
        }

        if (!appSettings.isWelcomeDialogShown() && isVisible) {
            appSettings.setWelcomeDialogShown(true);
            new MaterialDialog.Builder(this)
                    .title(R.string.show_hot_deal_no_restaurant_title)
                    .content(R.string.show_hot_deal_no_restaurant_body)
                    .positiveText(R.string.ok)
                    .build()
                    .show();
        }

        loadUpdateHistory();

        mFeedbackBannerView.setVisibility(wrapper.isShowFeedback() ? View.VISIBLE : View.GONE);

        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_keywords")) {
                applyKeywordsFilter(Filter.FAVORITE.name(), getIntent().getStringArrayExtra("extra_keywords"));

            } else if (getIntent().hasExtra("extra_keyword")) {
                // Posted so the search runs after the current pass has attached the pager and the
                // tab strip.
                new Handler().postDelayed(this::applyKeywordFromIntent, 500);

            } else if ("open_coupon".equals(getIntent().getAction())) {
                if (dealsWrapper != null && dealsWrapper.getDeals() != null) {
                    String couponTitle = getIntent().getStringExtra("extra_coupon_title");

                    // Without a title there is nothing to match, so nothing opens.
                    if (TextUtils.isEmpty(couponTitle)) {
                        return;
                    }

                    Deal foundDeal = null;

                    for (Deal deal : dealsWrapper.getDeals()) {
                        if (deal.getTitle().equalsIgnoreCase(couponTitle)) {
                            foundDeal = deal;
                            break;
                        }
                    }

                    if (foundDeal != null) {
                        Intent intent = new Intent(this, NewLayoutDetailsSecondActivity.class);
                        intent.putExtra("deal", (Parcelable) foundDeal);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    public final void applyKeywordFromIntent() {
        if (mViewPager != null) {
            selectTabAndSearch(null, getIntent().getStringExtra("extra_keyword"));
        }
    }

    /**
     * Sets the toolbar title from the location: null without one or on error. The geocoder list
     * must come as exactly one emission (single()), and each address in it is mapped to its postal
     * code or address line and set in turn, so with two addresses the second one's text ends up in
     * the title.
     */
    public final void loadStoresNearLocation() {
        if (lastLocation == null) {
            setTitleText(null);
        } else {
            addSubscription(((Observable<List>) GeoUtils.reverseGeocodeObservable(lastLocation, this))
                    .subscribeOn(Schedulers.io())
                    .single()
                    .flatMapIterable(NewLayoutActivity::flattenList)
                    .map(GeoUtils::getPostalCodeOrAddressLine)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setTitleText, this::onAddressError));
        }
    }

    public final void onAddressError(Throwable e) {
        Logger.logException(e);
        setTitleText(null);
    }

    /**
     * Returns the fetch stream unchanged; the gate value only decides, through flatMap, when the
     * fetch is subscribed.
     */
    private static Observable keepUntilReady(Observable main, Boolean adShown) {
        return main;
    }

    private static Iterable<android.location.Address> flattenList(List list) {
        return list;
    }

    private static Iterable<StoreV2> flattenStores(List list) {
        return list;
    }

    /**
     * Passes every result when useCache is false, and only network results when it is true.
     */
    private static Boolean isNetworkOrAllowed(boolean useCache, SourcedData result) {
        return !useCache || result.getDataSource() == SourcedData.DataSource.NETWORK;
    }

    /**
     * A result counts for firstResult only when it is present, up to date and carries data;
     * hasData, used by fallbackResult, drops the freshness test.
     */
    private static Boolean isValidDataResult(SourcedData result) {
        return result != null && result.isUpToDate() && result.getData() != null;
    }

    private static Boolean hasData(SourcedData result) {
        return result != null && result.getData() != null;
    }

    private static Boolean isTrue(Boolean value) {
        return value.booleanValue();
    }

    private static Boolean hasResult(SourcedData result) {
        return result != null;
    }

    private static Boolean hasText(Spanned text) {
        return text != null;
    }

    /**
     * "a" is dropped and "ab" passes; applied after the debounce.
     */
    private static Boolean isLongEnough(String query) {
        return query.length() > 1;
    }

    private static Boolean isPaid(BillingService.SubscriptionStatus status) {
        return status == BillingService.SubscriptionStatus.PAID;
    }

    private static Boolean isNotNull(List list) {
        return list != null;
    }

    /**
     * Runs only while no location is known. A fresh fused location is cached for later launches,
     * and when none is available the cached one is used. Any location found is posted as a
     * CachedLocationUpdateEvent and pushed to the location repository with a third value of 0 and
     * source UNKNOWN.
     */
    public final void loadLastLocation() {
        if (lastLocation == null) {
            if (PermissionUtils.hasLocationPermission(this)) {
                try {
                    // The permission can be revoked between the check and this call, which then
                    // throws SecurityException; it is logged and the cache is tried.
                    lastLocation = GeoUtils.toLatLng(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
                } catch (SecurityException e) {
                    Logger.logException(e);
                }
            }

            if (lastLocation == null) {
                lastLocation = LocationCache.getCachedLatLng(this);
            } else {
                LocationCache.cacheLatLng(this, lastLocation);
            }

            if (lastLocation != null) {
                EventBus.getDefault().post(new CachedLocationUpdateEvent(lastLocation));
                locationRepository.updateLocation(new Location(lastLocation.latitude, lastLocation.longitude, 0), SourcedData.DataSource.UNKNOWN);
                Logger.debug(TAG, "mCachedLocation update event sent");
            }
        }

        Logger.debug(TAG, "mCachedLocation: " + lastLocation);
    }

    /**
     * The new intent is stored before anything reads it. A deep link taken by DeepLinkHandler ends
     * here, an intent without an action goes to the superclass, and an ACTION_SEARCH intent is
     * consumed without reaching the superclass.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // the link handlers read the screen's intent (CouponDetailsLauncher.handleDeepLink)
        setIntent(intent);
        if (DeepLinkHandler.handleIntent(this, intent)) {
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            super.onNewIntent(intent);
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            return;
        }

        super.onNewIntent(intent);
    }

    /**
     * Due after more than 60 whole minutes since the last deals; the integer division truncates,
     * so 60 min 59 s gives 60 and is not due, while 61 min is. Never due before any deals arrived.
     */
    public final boolean isRefreshDue() {
        return lastDataTime > 0 && (System.currentTimeMillis() - lastDataTime) / 1000 / 60 > 60;
    }

    /**
     * EventBus registration lasts from here to onPause, so event subscribers only run while
     * resumed, and a pending sticky tab settings event is delivered on each register.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // House ad session flags reset at most once an hour: 3600000 ms is 60 minutes.
        if (System.currentTimeMillis() - lastAdTime > 3600000) {
            lastAdTime = System.currentTimeMillis();
            HouseAd.companion.resetSessionFlags(this);
        }

        // The location snackbar waits until the ad step is over.
        if (adCompleted.get()) {
            showLocationSnackbar();
        }

        if (PermissionUtils.hasBackgroundLocationPermission(this)) {
            dismissDialog(locationPermissionDialog);
        }

        if (returningFromSettings) {
            returningFromSettings = false;
            checkLocationPermission();
        }

        // A grant made since the last resume, for example in system settings, re-runs the location
        // check once.
        boolean hasLocationPermission = PermissionUtils.hasLocationPermission(this);

        if (hasLocationPermission && !hadLocationPermission) {
            hadLocationPermission = true;

            checkLocationPermission();
        }

        hadLocationPermission = hasLocationPermission;

        // Once per instance after the ad step: a rate dismissal less than 30 days ago skips the
        // prompt, otherwise launch counts divisible by 6 (6, 12, 18 and so on) schedule the
        // notification prompt 15 s later.
        if (!startupDialogShown && adCompleted.get()) {
            startupDialogShown = true;

            int launchCount = appSettings.getLaunchCounter();

            Date rateDismissal = appSettings.getRateDismissalDate();
            if (rateDismissal != null && TimeUnit.MILLISECONDS.toDays(new Date().getTime() - rateDismissal.getTime()) < 30) {
                return;
            }

            if (launchCount % 6 == 0) {
                handler.postDelayed(notificationPromptRunnable, 15 * 1000);
            }
        }

        AppInitializer.startCouponService(getApplicationContext());
        AppInitializer.initAdsSdk(this);
    }

    /**
     * Undoes onResume's EventBus registration and cancels both pending prompts, so they do not
     * show after the screen is paused.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        CacheCleaner.getInstance().clearCacheIfStale(this);
        handler.removeCallbacks(delayedDialogRunnable);
        handler.removeCallbacks(notificationPromptRunnable);

        super.onPause();
    }

    /**
     * A due refresh collapses search and, like a postponed ad for non-premium users, pushes FALSE
     * into refreshSubject so the next fetch waits for a new ad outcome; connecting the client then
     * leads to onConnected, which resets the feed in those cases.
     */
    @Override
    public void onStart() {
        super.onStart();

        boolean isDue = isRefreshDue();

        if (isDue) {
            if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                searchMenuItem.collapseActionView();
            }
        }

        if ((adPostponed && !adsDisabled) || isDue) {
            refreshSubject.onNext(Boolean.FALSE);
        }

        isVisible = true;
        googleApiClient.connect();
    }

    /**
     * Disconnects the client, hides the location and calendar dialogs, and lets pauseAd postpone
     * the ad if none has been shown.
     */
    @Override
    public void onStop() {
        googleApiClient.disconnect();
        isVisible = false;
        pauseAd();
        dismissDialog(locationPermissionDialog);
        dismissDialog(calendarPermissionDialog);
        super.onStop();
    }

    /**
     * The search key expands the toolbar search; returning true marks the request as handled.
     */
    @Override
    public boolean onSearchRequested() {
        app.analytics2.Analytics.SearchEvents.instance.onSearchClicked();
        if (searchMenuItem != null) {
            MenuItemCompat.expandActionView(searchMenuItem);
        }
        return true;
    }

    // HANDLE BILLING ============================================================================================

    public final void subscribeToBilling() {
        // Only the first PAID status counts, so premium is unlocked once; product details are
        // fetched separately to show the subscription price in the drawer.
        addSubscription(billingService.observeSubscriptionStatus()
                .takeFirst(NewLayoutActivity::isPaid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubscriptionStatus,
                        Logger::logException));

        addSubscription(billingService.fetchProductDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFetchedProducts, Logger::logException));
    }

    /**
     * Turns ads off for the rest of the session. If the ad step was already claimed and an ad
     * exists, that ad is cancelled; otherwise the gate is opened with TRUE so a waiting deals
     * fetch is not held up by an ad.
     */
    public final void onSubscriptionStatus(BillingService.SubscriptionStatus status) {
        onPremiumUnlocked();

        adsDisabled = true;

        if (adCompleted.getAndSet(true) && interstitialAd != null) {
            AdAnalytics.AdLoadEvents.instance.logLoadCancelledBilling(interstitialAd.getElapsedTime());
            interstitialAd.cancel();
        } else {
            refreshSubject.onNext(Boolean.TRUE);
        }

        appSettings.markPremium();
    }

    /**
     * The subscription that removes the ads is bought: its offer leaves the drawer.
     */
    public final void onPremiumUnlocked() {
        if (drawerController != null) {
            drawerController.removeItem(2131952266L);
        }
    }

    /**
     * Looks for the product with id 003_yearly_unlock and puts its price on the drawer item that
     * onItemClick uses to buy it: the formatted price of the first pricing phase of its first
     * offer, or an empty string without offers. Other products are skipped, and the loop ends at
     * the first match.
     */
    public final void handleFetchedProducts(List details) {
        if (details == null || details.isEmpty()) {
            return;
        }

        for (Object item : details) {
            ProductDetails product = (ProductDetails) item;
            if (!"003_yearly_unlock".equals(product.getProductId())) {
                continue;
            }

            if (drawerController != null) {
                String price = product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()
                        ? product.getSubscriptionOfferDetails().get(0)
                        .getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() : "";

                drawerController.updateBadge(2131952266L, new StringHolder(price));
            }
            return;
        }
    }

    // ============================================================================================

    public final void checkReferrer() {
        // Reports an install referrer once, then clears it so later launches do not report it
        // again; a stored link owner id is sent on every launch until the call succeeds.
        String referrer = appSettings.getReferrer();
        String ownerId = appSettings.getLinkOwnerId();

        Logger.debug(TAG, "Checking referrer: " + referrer + ", link owner id = " + ownerId);

        if (referrer != null && !TextUtils.isEmpty(referrer)) {
            Analytics.getInstance().logEvent(new Event.Builder("App_Installed_With_Referrer")
                    .addParameter("referrer", referrer)
                    .build());

            appSettings.setReferrer(null);
        }

        if (ownerId != null) {
            subscribeOwner(ownerId);
        }
    }

    /**
     * Calls deleteAccount on referralRepository with the owner id; only when it completes is the
     * stored id cleared, so a failed call is repeated on the next launch.
     */
    public final void subscribeOwner(String ownerId) {
        addSubscription(referralRepository.deleteAccount(ownerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> logConfirmedSubscription(ownerId), Logger::logException));
    }

    public final void logConfirmedSubscription(String ownerId) {
        Logger.debug(TAG, "Confirmed subscription for owner id: " + ownerId);
        appSettings.setLinkOwnerId(null);
    }

    /**
     * Selects the tab named by the launch URL, taken from the intent data or else the
     * extra_open_url extra: its last path segment is looked up as a category name, and the tab is
     * selected only if that category has a tab.
     */
    public final void handleIntentCategory() {
        if (getIntent() == null || mViewPager.getAdapter() == null) {
            return;
        }

        String categoryUrl = null;

        if (!TextUtils.isEmpty(getIntent().getDataString())) {
            categoryUrl = getIntent().getDataString();
        } else if (getIntent().hasExtra("extra_open_url")) {
            categoryUrl = getIntent().getStringExtra("extra_open_url");
        }

        if (TextUtils.isEmpty(categoryUrl)) {
            return;
        }

        Uri uri = Uri.parse(categoryUrl);

        if (uri == null) {
            return;
        }

        Category category = CouponUtils.findCategoryByName(uri.getLastPathSegment());

        if (category != null && tabCategories.contains(category)) {
            mViewPager.setCurrentItem(tabCategories.indexOf(category));
        }
    }

    public List getGrouponBanners() {
        return grouponBanners;
    }

    /**
     * A banner update re-runs the banner load.
     */
    @Subscribe
    public void onEvent(GrouponUpdateEvent event) {
        subscribeToGrouponBanners();
    }

    /**
     * Does nothing while the remote flag is off. Cached banners are used when present and
     * non-empty; otherwise the first page of the saved feed URL is fetched, or an empty list is
     * returned when no URL is saved. applyGrouponBanners ignores an empty list, so older banners
     * stay.
     */
    public final void subscribeToGrouponBanners() {
        if (!remoteConfig.getBoolean("config_android_show_groupon_banners")) {
            return;
        }

        addSubscription(grouponRepository.loadCachedFeed()
                .subscribeOn(Schedulers.io())
                .flatMap(cached -> (Single<List>) loadGrouponBanners(cached))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyGrouponBanners, Logger::logException));
    }

    public final Single loadGrouponBanners(Optional cached) {
        if (cached.isPresent() && !((GrouponCache) cached.getValue()).getData().isEmpty()) {
            return Single.just(((GrouponCache) cached.getValue()).getData());
        }

        String location = GrouponDealsViewModel.Companion.readFeedUrl(appSettings);

        if (location == null) {
            return Single.just(Collections.emptyList());
        }

        return grouponRepository.loadFeed(location, 1);
    }

    public final void applyGrouponBanners(List banners) {
        if (banners.isEmpty()) {
            return;
        }

        grouponBanners = banners;

        EventBus.getDefault().post(GrouponBannersLoadedEvent.INSTANCE);
    }

    /**
     * Hands each deals result to the minimum version check before onDealsLoaded stores it.
     */
    public final void applyGrouponDeals(SourcedData result) {
        VersionUpdateHelper.enforceMinimumVersion((GrouponDealsWrapper) result.getData(), this);
    }

    /**
     * Only a location picked by the user is taken. The pager is emptied and loadContent(true) is
     * called; since dealsWrapper is kept, this rebuilds the tabs from the current deals instead of
     * fetching again.
     */
    @Subscribe
    public void onEvent(LocationUpdateEvent event) {
        if (!event.getManuallySelected()) {
            return;
        }

        lastLocation = event.getLocation();

        locationRepository.updateLocation(new Location(lastLocation.latitude, lastLocation.longitude, 0), SourcedData.DataSource.NETWORK);

        mViewPager.setAdapter(null);
        mPagerSlidingTabStrip.removeActionButton();
        loadContent(true);
    }

    /**
     * Sticky, so a change made while this screen was paused arrives on the next register; removing
     * it keeps it from coming again. An empty settings list reloads the saved settings in the
     * background, while the tabs are rebuilt at once from the current deals.
     */
    @Subscribe(sticky = true)
    public void onEvent(TabSettingsChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        if (mViewPager == null) {
            return;
        }

        if (event.getSettings().size() > 0) {
            tabSettings.clear();
            tabSettings.addAll(event.getSettings());
        } else {
            loadTabSettings(true);
        }

        mViewPager.setAdapter(null);
        mPagerSlidingTabStrip.removeActionButton();
        loadContent(true);
    }

    /**
     * Skips the load when settings are already held, unless forced.
     */
    public final void loadTabSettings(boolean forceUpdate) {
        if (!forceUpdate && tabSettings.size() > 0) {
            return;
        }

        addSubscription(CouponStore.loadTabSettings(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::storeTabSettings, Logger::logException));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (googleApiClient != null && googleApiClient.isConnected() && currentPage != position) {
            currentPage = position;
        }

        // The grocery item shows only on the GROCERY tab and only while the grocery promo is
        // enabled.
        if (groceryMenuItem != null) {
            Category category = getCurrentCategory();
            groceryMenuItem.setVisible(Category.GROCERY == category && groceryPromoEnabled);
        }

        // Publishes the current category through getSelectedCategoryEvents.
        selectedCategoryEvents.setValue(getCurrentCategory());

        // A page change drops any search text, which is why onSuggestionClick detaches this
        // listener before it moves to the first page.
        if (searchView != null && searchMenuItem != null) {
            if (searchView.getQuery() != null && searchView.getQuery().length() > 0) {
                searchView.setQuery("", true);
                MenuItemCompat.collapseActionView(searchMenuItem);
            }

            // The tab settings tip shows once while its stored flag is pending, only while visible
            // and not on the SURVEYS tab.
            if (appSettings.isTabSettingsTipPending() && isVisible && getCurrentCategory() != Category.SURVEYS) {
                appSettings.setTabSettingsTipPending(false);

                TabSettingsTipDialog.Companion.create(this, () -> openTabSettingsFromPrompt()).show();
            }
        }
    }

    /**
     * Returns Unit because the tip dialog takes a Kotlin function as its callback.
     */
    public final Unit openTabSettingsFromPrompt() {
        ContentTabSettingsMaterialDialog.create(this).show();
        return Unit.INSTANCE;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With no postponed ad and no refresh due, a load that waited for the client resumes;
     * otherwise, if no location was known, it is read now and, when found, the tabs are torn down
     * and loaded again with it. A postponed ad or a due refresh resets the whole feed and restarts
     * the ad.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (!adPostponed && !isRefreshDue()) {
            if (waitingForConnection) {
                refreshDataLoad();
            } else if (lastLocation == null) {
                loadLastLocation();

                // Reload once a location became available
                if (lastLocation != null) {
                    // refreshDataLoad with no adapter rebuilds the tabs, or fetches when no deals
                    // exist yet.
                    mViewPager.setAdapter(null);
                    refreshDataLoad();
                }
            }
        } else {
            resetAndReload(true);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * After a failure loadContent no longer waits for the client; a load that was waiting goes on
     * with the cached location.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connectionFailed = true;
        if (waitingForConnection) {
            refreshDataLoad();
        }
    }

    public void setAdCallback(FullScreenAd.FailureListener listener) {
        ad = listener;
    }

    /**
     * The feed's banner callback is told of the main ad's failure, as a callback set with
     * setAdCallback is; null clears it.
     */
    public void setAdListener(BannerAdLoader.Callback callback) {
        setAdCallback(callback != null ? callback::onAdFailed : null);
    }

    public MenuItem getGroceryMenuItem() {
        return groceryMenuItem;
    }

    public LatLng getLastLocation() {
        return lastLocation;
    }

    /**
     * Sets a fresh object each time so observers of getRefreshEvents see a change even with
     * nothing to carry.
     */
    public void notifyRefresh() {
        refreshEvents.setValue(new Object());
    }

    public LiveData getRefreshEvents() {
        return refreshEvents;
    }

    public LiveData getSelectedCategoryEvents() {
        return selectedCategoryEvents;
    }

    public LiveData getActivityResultEvents() {
        return activityResultEvents;
    }

    /**
     * Every result is first published through getActivityResultEvents. Code 500 with a note title
     * fills the search, code 1000 is the login screen's result and turns on backups when account
     * permission or a signed-in user is present, and any other code is passed to the questionnaire
     * and profile handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        activityResultEvents.setValue(new ActivityResult2(requestCode, resultCode, intent));

        if (requestCode == 500 && resultCode == android.app.Activity.RESULT_OK && searchMenuItem != null) {
            if (intent == null || TextUtils.isEmpty(intent.getStringExtra("note_title"))) {
                return;
            }
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setQuery(intent.getStringExtra("note_title"), true);
            // The keyboard is hidden 200 ms after the search is submitted.
            new Handler().postDelayed(this::clearSearchView, 200);
        } else if (requestCode == 1000) {
            // A signed-in user after the login screen is logged as a sign-up from the backup
            // dialog.
            if (firebaseAuth.getCurrentUser() != null) {
                Analytics.getInstance().logEvent(Event.signUp("Backup_Setup_Dialog"));
            }

            if (PermissionUtils.hasAccountPermissions(this) || firebaseAuth.getCurrentUser() != null) {
                Logger.debug(TAG, "Backup permissions are set or Firebase login completed, turning on back ups");
                appSettings.setBackupEnabled(true);
                BackupJob.Companion.scheduleBackup(appSettings, workManager);
            }
        } else {
            QuestionnaireEngineActivity.Companion.handleResult(requestCode, resultCode, this);
            ProfileRouter.INSTANCE.handleActivityResult(requestCode, resultCode, this);
        }
    }

    public final void clearSearchView() {
        AppUtils.hideKeyboard(searchView);
    }

    /**
     * Expands search, submits the query and hides the keyboard 200 ms later; does nothing before
     * the menu exists.
     */
    public final void applySearchAfterDelay(String query) {
        if (searchMenuItem != null && searchView != null) {
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setQuery(query, true);
            new Handler().postDelayed(this::clearSearchViewDelayed, 200);
        }
    }

    public final void clearSearchViewDelayed() {
        AppUtils.hideKeyboard(searchView);
    }

    @Override
    public void onBackPressed() {
        // An expanded grocery list is collapsed first
        if (getCurrentCategory() == Category.GROCERY && groceryMenuItem != null) {
            if (appListView != null && appListView.isExpanded()) {
                appListView.collapse();
                return;
            }
        }

        // Any page other than the first goes back to the first page
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(0);
            return;
        }

        // After the two steps above, backHandler may consume the press with its own display.
        if (backHandler.checkAndDisplay2(this)) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Codes 1001 and 1003 are the location requests: the setup check runs again and the granted
     * level is logged. 1002 without location permission sends the user to app settings, 1004
     * (account permission) goes on to login whatever the answer, and 1005 adds the waiting deal to
     * the calendar only when granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 || requestCode == 1003) {
            checkLocationPermission();

            if (PermissionUtils.hasBackgroundLocationPermission(this)) {
                Analytics.getInstance().logEvent(new Event.Builder("Enabled_All_Location_Permissions").build());
            } else if (PermissionUtils.hasLocationPermission(this)) {
                Analytics.getInstance().logEvent(new Event.Builder("Enabled_WhileInUse_Location_Permissions").build());
            } else {
                Analytics.getInstance().logEvent(new Event.Builder("Denied_Location_Permissions").build());
            }

        } else if (requestCode == 1002 && !PermissionUtils.hasLocationPermissions(this)) {
            returningFromSettings = true;
            PermissionUtils.openAppSettings(this);

        } else if (requestCode == 1004) {
            startLogin();

        } else if (requestCode == 1005 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingCalendarDeal != null) {
                addToCalendar(pendingCalendarDeal);
                pendingCalendarDeal = null;
            }
        }
    }

    /**
     * Opens the login screen only when no user is signed in; its result arrives in
     * onActivityResult with code 1000.
     */
    public final void startLogin() {
        if (firebaseAuth.getCurrentUser() == null) {
            startActivityForResult(ProfileRouter.INSTANCE.createLoginIntent(this), 1000);
        }
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    /**
     * Each watcher gets the whole query as its text, with zero start and counts, and then the
     * debounced analytics stream gets it; returning false leaves the search view's own handling in
     * place.
     */
    @Override
    public boolean onQueryTextChange(String query) {

        for (TextWatcher textWatcher : textWatchers) {
            textWatcher.onTextChanged(query, 0, 0, 0);
        }

        searchQuerySubject.onNext(query);

        return false;
    }

    /**
     * Logs the submitted query; returning false leaves submit handling to the search view.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Analytics.getInstance().logEvent(new Event.Builder("Search_Results")
                .addParameter("Business_Name", query)
                .build());

        return false;
    }

    /**
     * Reads the first text column of the tapped row. When it is non-empty the query is submitted
     * and the pager jumps to the first tab with both page listeners removed, since onPageSelected
     * would clear the query just set. Returns true when the row exists, false to let the search
     * view handle the click.
     */
    @Override
    public boolean onSuggestionClick(int position) {

        if (searchView != null && searchView.getSuggestionsAdapter() != null) {

            Cursor cursor = searchView.getSuggestionsAdapter().getCursor();

            if (cursor != null && cursor.getCount() > position) {

                if (cursor.moveToPosition(position)) {
                    String suggestion = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                    if (!TextUtils.isEmpty(suggestion)) {
                        searchView.setQuery(suggestion, true);
                        mViewPager.removeOnPageChangeListener(this);
                        mPagerSlidingTabStrip.setOnPageChangeListener(null);
                        mViewPager.setCurrentItem(0);
                        mViewPager.addOnPageChangeListener(this);
                        mPagerSlidingTabStrip.setOnPageChangeListener(this);
                    }
                }

                return true;
            }
        }

        return false;
    }

    public final void onMerchantsResult(Collection deals) {
        if (deals != null) {
            onMerchantsReceived(deals);
        }
    }

    public final void applyKeywordsFilter(String filter, String[] keywords) {
        applyFilter(filter, keywords == null ? null : Arrays.asList(keywords));
    }

    /**
     * A non-empty filter is posted with its keywords and shown in the indicator; an empty one is
     * posted without keywords and hides the indicator.
     */
    public final void applyFilter(String filter, Collection keywords) {
        if (!TextUtils.isEmpty(filter)) {
            EventBus.getDefault().post(new CouponsFilterEvent(filter, keywords));
            mFilterByTextView.setText(filter);
            ((View) mFilterByTextView.getParent()).setVisibility(View.VISIBLE);

        } else {
            EventBus.getDefault().post(new CouponsFilterEvent(filter, null));
            ((View) mFilterByTextView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the version helper reports an update check is due. The history list is turned
     * into text, and the dialog shows only when both are non-null and the screen is visible.
     */
    public final void loadUpdateHistory() {
        if (!VersionUpdateHelper.checkForUpdate(this)) {
            return;
        }

        // getAllProducts: the repository's remote-only call without arguments, the version history.
        addSubscription(((Observable<PlatformUpdateHistory>) couponRepository.getAllProducts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PlatformUpdateHistory::getUpdateHistories)
                .filter(NewLayoutActivity::isNotNull)
                .map(this::buildUpdateHistoryText)
                .filter(NewLayoutActivity::hasText)
                .subscribe(this::showUpdateHistoryDialog, Logger::logException));
    }

    public final Spanned buildUpdateHistoryText(List updates) {
        return VersionUpdateHelper.buildWhatsNew(this, updates);
    }

    public final void showUpdateHistoryDialog(Spanned message) {
        if (isVisible) {
            updateHistoryDialog = new MaterialDialog.Builder(this)
                    .title(R.string.version_update_title)
                    .content(message)
                    .positiveText(2131952694)
                    .build();

            updateHistoryDialog.show();
        }
    }

    public final void setupTabActionButton() {
        mPagerSlidingTabStrip.setActionButton(R.drawable.ic_settings, view -> openTabSettings(view));
    }

    public final void openTabSettings(View view) {
        ContentTabSettingsMaterialDialog.create(this).show();
    }

    /**
     * showLoading(false) hides the empty state, so the visibility changes after it are what leave
     * the error on screen; its button opens the app's store page.
     */
    public void showErrorState(String text) {
        emptyStateView.setState(R.drawable.amazon_dog_on_purchase,
                R.string.error_update_app_header,
                text,
                view -> openAppStorePage(view));

        showLoading(false);

        mViewPager.setVisibility(View.GONE);
        mPagerSlidingTabStrip.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Tries the store app's scheme first and falls back to the web page when no app handles it.
     */
    public final void openAppStorePage(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jalmelia.coupon")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=jalmelia.coupon")));
        }
    }

    @OnClick(R.id.new_layout_feed_feedback)
    public void onFeedbackBannerClick() {
        AppUtils.sendEmail(this, Collections.singletonList(getString(2131952023)), getString(2131952025),
                AppUtils.getDeviceInfo(getApplicationContext()));
    }

    /**
     * Counts new items for the FREE_STUFF tab once the tabs are built; a count of 0 leaves the
     * badge unchanged.
     */
    public final void subscribeToAlvoVelFeed() {
        addSubscription(AlvoVelFeedUpdateTask.Companion.countCombinedItems(alvoVelRepository, appSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlvoVelCountChanged, Logger::logException));
    }

    public final void onAlvoVelCountChanged(Integer alvoVelCount) {
        if (alvoVelCount.intValue() > 0) {
            setTabBadge(alvoVelCount, Category.FREE_STUFF);
        }
    }

    /**
     * No-op when the category has no tab or the pager has no adapter; a count of 0 clears the
     * badge.
     */
    public void setTabBadge(int countBadge, Category category) {
        int position = tabCategories.indexOf(category);
        if (position >= 0 && mViewPager.getAdapter() != null) {
            mPagerSlidingTabStrip.setTabUnreadBadge(countBadge > 0, position, countBadge);
        }
    }

    /**
     * Posted to the pager so the list change runs on the main thread after the current work.
     */
    public void hideTabAsync(Category category) {
        mViewPager.post(() -> hideTab(category));
    }

    public void clearTabBadge(Category category) {
        setTabBadge(0, category);
    }

    public void restartAd() {
        restartAd(false);
    }

    /**
     * Premium users get no ad. Clearing adCompleted lets requestAd's compareAndSet through.
     */
    public void restartAd(boolean pullToRefresh) {
        if (!adsDisabled) {
            adCompleted.set(false);
            requestAd(pullToRefresh);
        }
    }

    /**
     * showCalendarPermissionDialog returns false when this call opened no dialog, and the deal is
     * added now; true means the dialog just opened and the deal waits for request 1005.
     */
    public void addToCalendar(Deal deal) {
        if (!showCalendarPermissionDialog()) {
            DealHelper.addDealToCalendar(this, deal);
            Analytics.getInstance().logEvent(new Event.Builder("Feed_Calendar_Button_Pressed").build());
            Toast.makeText(this, R.string.calendar_toast, Toast.LENGTH_SHORT).show();
        } else {
            pendingCalendarDeal = deal;
        }
    }

    /**
     * Postpones only for non-premium users when no ad exists or the ad failed without being shown;
     * it clears the subscriptions, cancels a pending ad and sets adPostponed for onStart and
     * onConnected.
     */
    public void pauseAd() {
        if (!adsDisabled && (interstitialAd == null || (!interstitialAd.isShown() && interstitialAd.hasFailed()))) {
            adPostponed = true;
            clearSubscriptions();

            if (interstitialAd != null) {
                AdAnalytics.AdLoadEvents.instance.logLoadCancelledPostpone(interstitialAd.getElapsedTime());
                interstitialAd.cancel();
            }

            Logger.debug(TAG, "Displaying ad postponed");
        }
    }

    /**
     * Runs when the 10 s wait for the gate ran out: cancels a pending ad and marks the ad step
     * done, so loadDefaultAd cannot start another until restartAd clears it.
     */
    public final void cancelAdOnTimeout(Boolean timedOut) {
        if (interstitialAd != null) {
            AdAnalytics.AdLoadEvents.instance.logLoadCancelledTimeout(interstitialAd.getElapsedTime());
            interstitialAd.cancel();
        }
        adCompleted.set(true);
    }

    public final void loadDefaultAd() {
        requestAd(false);
    }

    /**
     * One request at a time: only the caller that flips adCompleted from false to true goes on. An
     * ad is loaded only while no deals are held, when the deals' ad behavior is "open", or in the
     * classic feed, and a replaced ad is cancelled first. Pull-to-refresh requests use their own
     * ad screen.
     */
    public final void requestAd(boolean pullToRefresh) {
        if (!adCompleted.compareAndSet(false, true)) {
            return;
        }

        if (dealsWrapper == null || dealsWrapper.isAdBehavior("open") || appSettings.isClassicFeedEnabled()) {
            if (interstitialAd != null) {
                AdAnalytics.AdLoadEvents.instance.logLoadCancelled(interstitialAd.getElapsedTime(), "replaced");
                interstitialAd.cancel();
            }
            AdScreen screen = pullToRefresh ? AdScreen.MAIN_PULL_REFRESH : AdScreen.MAIN;
            interstitialAd = AdMobConfig.INSTANCE.createFullScreenAd(this, screen, null)
                    .setListener(adListener)
                    .tryNext();
        }
    }

    /**
     * Animates the logo, then requests the default ad; with no logo view the ad is requested at
     * once. A logo with width 0 waits for one layout pass and retries with retry true; if the
     * width is still 0 then, the animation is skipped and the ad requested, so the wait cannot
     * repeat.
     */
    public final void playLogoAnimation(boolean retry) {
        View logoView = mToolbarLogoView;
        if (logoView != null) {
            if (logoView.getWidth() == 0 && retry) {
                loadDefaultAd();
                return;
            }

            if (mToolbarLogoView.getWidth() > 0) {
                int[] colors = getResources().getIntArray(2130903045);
                smallBang.setColors(colors);
                smallBang.setDotNumber(3);
                smallBang.bang(mToolbarLogoView, 350.0F, new SmallBangListener() {
                    @Override
                    public void onAllFinished() {
                        loadDefaultAd();
                    }

                    @Override
                    public void onAnimationEnd() {
                        mToolbarLogoView.setImageResource(2131231197);
                        smallBang.playExplodeAnimation();
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
                return;
            }

            // Wait for the logo to be laid out before animating it
            mToolbarLogoView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the listener fires only once.
                            CouponUtils.removeLayoutListener(mToolbarLogoView.getViewTreeObserver(), this);
                            playLogoAnimation(true);
                        }
                    });
        } else {
            loadDefaultAd();
        }
    }

    /**
     * The retry button of the no-connection state calls refreshDataLoad.
     */
    public final void showConnectionError(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.GONE);
            SlowLoadDetector.instance.hideLoadingOverlay(loadingView);
            emptyStateView.setState(EmptyStateView.State.NO_CONNECTION);
            emptyStateView.setReloadButton(R.string.button_try_again, this::refreshDataLoad);
            emptyStateView.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the remove-ads screen; the negative button only closes the dialog.
     */
    public void showRemoveAdsDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.show_deal_codes)
                .content(R.string.ad_remove_rationale)
                .positiveText(R.string.remove_ads)
                .negativeText(R.string.yeah_no)
                .onPositive(this::onRemoveAdsAccepted)
                .show();
    }

    public final void onRemoveAdsAccepted(MaterialDialog dialog, DialogAction which) {
        AppUtils.openRemoveAds(this);
    }

    /**
     * Needs the remote flag. Under the static list's lock it marks the adapter, removes the tab
     * and notifies the adapter and tab strip; a category without a tab, or a missing adapter,
     * changes nothing.
     */
    public final void hideTab(Category category) {
        if (!remoteConfig.getBoolean("remote_config_enable_tab_auto_hide_feature")) {
            Logger.debug(TAG, "Can't hide tab [" + category + "] since feature is disabled in config");
            return;
        }

        synchronized (tabCategories) {
            int position = tabCategories.indexOf(category);

            CategoryPagerAdapter adapter = (CategoryPagerAdapter) mViewPager.getAdapter();
            if (position > -1 && adapter != null) {
                // Marked before the removal so the next getCount runs notifyDataSetChanged against
                // the shorter list.
                adapter.markForRefresh();
                tabCategories.remove(position);
                adapter.notifyDataSetChanged();
                mPagerSlidingTabStrip.notifyDataSetChanged();
            }
        }
    }

    /**
     * Skipped once names are known; takes the first non-null store result and passes its data on
     * as a collection of deals.
     */
    public final void loadStoreList(double lat, double lng) {
        if (merchantNames != null) {
            return;
        }

        addSubscription(couponRepository.getStores(lat, lng)
                .takeFirst(NewLayoutActivity::hasResult)
                .map(result -> (Collection) result.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMerchantsResult, Logger::logException));
    }

    /**
     * Runs once. Each deal's merchant name is lowercased; when the launching VIEW intent's decoded
     * URL contains any of them, the browse screen opens with that URL. For example
     * ".../corner%20cafe" decodes to ".../corner cafe", which contains "corner cafe".
     */
    public void onMerchantsReceived(Collection deals) {
        if (merchantNames != null) {
            return;
        }

        String linkData = null;

        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())
                && !TextUtils.isEmpty(getIntent().getDataString())) {
            linkData = Uri.decode(getIntent().getDataString());
        }

        List<String> names = new ArrayList<>();
        boolean matchesLink = false;

        for (Object item : deals) {
            Deal deal = (Deal) item;
            if (deal.hasMerchantName()) {
                String name = deal.getMerchant().getName().toLowerCase(Locale.getDefault());
                names.add(name);

                if (linkData != null && linkData.length() > 0 && linkData.contains(name)) {
                    matchesLink = true;
                }
            }
        }

        merchantNames = names;

        if (normalizedMerchantNames == null) {
            normalizedMerchantNames = new ArrayList<>();
        } else {
            normalizedMerchantNames.clear();
        }

        for (String name : names) {
            normalizedMerchantNames.add(name.replace(" ", ""));
        }

        if (matchesLink) {
            CouponCodeBrowseActivity.launch(this, getIntent().getDataString(), null, null, null);
        }
    }

    /**
     * Replaces the whole set under its lock, keeping the loaded order.
     */
    public final void storeTabSettings(Set settings) {
        synchronized (tabSettings) {
            tabSettings.clear();
            tabSettings.addAll(settings);
        }
    }

    /**
     * Shown while location permission is missing, one at a time and until dismissed; a grant
     * dismisses it on the next call.
     */
    public final void showLocationSnackbar() {
        if (PermissionUtils.hasLocationPermission(this)) {
            dismissSnackbar();
            return;
        }

        if (snackbar != null && snackbar.isShown()) {
            return;
        }

        View content = findViewById(R.id.content);

        if (content == null) {
            return;
        }

        snackbar = Snackbar.make(content, R.string.feedback_string, Snackbar.LENGTH_INDEFINITE);

        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

        if (text != null) {
            text.setMaxLines(4);
        }

        snackbar.setAction(R.string.open_settings, this::onLocationSnackbarAction);

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white_d));

        snackbar.show();
    }

    public final void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Asks the system again (request 1003) when a rationale may be shown; otherwise the app
     * settings screen opens.
     */
    public final void onLocationSnackbarAction(View view) {
        if (PermissionUtils.shouldShowAnyRationale(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestLocationPermissions(this, 1003);
        } else {
            PermissionUtils.openAppSettings(this);
        }
    }

    /**
     * Returns true only when this call opened the dialog; with the permission present any open
     * dialog is closed.
     */
    public boolean showCalendarPermissionDialog() {
        if (PermissionUtils.hasCalendarPermission(this)) {
            dismissDialog(calendarPermissionDialog);
            return false;
        }

        if (calendarPermissionDialog != null && calendarPermissionDialog.isShowing()) {
            return false;
        }

        calendarPermissionDialog = PermissionRequestMaterialDialog.createBuilder(this)
                .setMessageRes(2131951647)
                .setAnimationRes(2131886092)
                .title(2131951648)
                .onPositive(this::onCalendarRationaleAccepted)
                .onNegative(this::onCalendarRationaleDeclined)
                .cancelable(false)
                .build();

        calendarPermissionDialog.show();

        return true;
    }

    public final void onCalendarRationaleAccepted(MaterialDialog dialog, DialogAction which) {
        PermissionUtils.requestCalendarPermission(this, 1005);
    }

    /**
     * Declining continues the location setup flow.
     */
    public final void onCalendarRationaleDeclined(MaterialDialog dialog, DialogAction which) {
        checkLocationPermission();
    }

    /**
     * Closes the dialog once background location is granted and never stacks a second one; the
     * icon depends on whether the device runs Android 9 or lower.
     */
    public final void showLocationPermissionDialog() {
        if (PermissionUtils.hasBackgroundLocationPermission(this)) {
            dismissDialog(locationPermissionDialog);
            return;
        }

        if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
            return;
        }

        PermissionRequestMaterialDialog.PermissionRequestMaterialDialogBuilder builder = PermissionRequestMaterialDialog.createBuilder(this)
                .setMessageRes(2131952089)
                .setAnimationRes(2131886119);

        int imageRes = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? 2131231316 : 2131231317;

        locationPermissionDialog = builder.setIconRes(imageRes)
                .title(2131952090)
                .onPositive(this::onLocationRationaleAccepted)
                .onNegative(this::onLocationRationaleDeclined)
                .cancelable(false)
                .build();

        locationPermissionDialog.show();
    }

    /**
     * The first acceptance asks the system (request 1001); later, if a rationale may be shown it
     * asks again, and otherwise it opens app settings and sets returningFromSettings so onResume
     * checks again.
     */
    public final void onLocationRationaleAccepted(MaterialDialog dialog, DialogAction which) {
        if (!PermissionUtils.hasLocationPermission(this) && !locationPermissionRequested) {
            locationPermissionRequested = true;
            PermissionUtils.requestLocationPermissions(this, 1001);

        } else if (PermissionUtils.shouldShowAnyRationale(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestLocationPermissions(this, 1001);
        } else {
            returningFromSettings = true;
            PermissionUtils.openAppSettings(this);
        }
    }

    public final void onLocationRationaleDeclined(MaterialDialog dialog, DialogAction which) {
        checkLocationPermission();
    }

    private static void onBackupPromptDeclined(MaterialDialog dialog, DialogAction which) {
        Analytics.getInstance().logEvent(new Event.Builder("Back_Up_Clicked_Skip").build());
    }

    public final void onBackupPromptAccepted(MaterialDialog dialog, DialogAction which) {
        startBackup();
    }

    /**
     * Without account permission it asks for it (request 1004), whose result leads to startLogin;
     * with the permission, login starts at once.
     */
    public final void startBackup() {
        Analytics.getInstance().logEvent(new Event.Builder("Back_Up_Clicked_Setup").build());
        if (!PermissionUtils.hasAccountPermissions(this)) {
            PermissionUtils.requestAccountPermissions(this, 1004);
        } else {
            startLogin();
        }
    }

    /**
     * The stored flag is turned off before showing, so the prompt appears once even if the app
     * stops while it is open.
     */
    public final void showBackupPrompt() {
        backupPromptShown = true;

        appSettings.setBackupDisplayPromptEnabled(false);
        PermissionMaterialDialog.createMaterialDialog(this)
                .onPositive(this::onBackupPromptAccepted)
                .onNegative(NewLayoutActivity::onBackupPromptDeclined)
                .build().show();
    }

    public final void dismissDialog(MaterialDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void dismissAllDialogs() {
        dismissDialog(locationPermissionDialog);
        dismissDialog(calendarPermissionDialog);
        dismissDialog(updateHistoryDialog);
        dismissDialog(delayedDialog);
    }

    /**
     * Closes the drawer first, then handles five item ids here and passes any other to the
     * superclass. The gas stations item needs a known location, else the location picker opens
     * with a toast; the classic feed toggle flips the setting and rebuilds drawer and tabs from
     * the current deals; one id launches the 003_yearly_unlock purchase, one opens the remove-ads
     * screen and one opens a fixed store page in the in-app checkout.
     */
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem item) {
        if (item == null) {
            return false;
        }

        long id = item.getIdentifier();

        drawerController.closeDrawer();

        if (id == 2131952242L) {
            if (lastLocation == null) {
                CouponUtils.showLocationSelectDialog(this);
                Toast.makeText(this, R.string.location_wait_toast, Toast.LENGTH_LONG).show();
                return true;
            }

            openGasStations();
            return true;
        }
        if (id == 2131952268L) {
            appSettings.setClassicFeedEnabled(!appSettings.isClassicFeedEnabled());
            mViewPager.setAdapter(null);
            mPagerSlidingTabStrip.removeActionButton();
            setupDrawerMenu();
            loadContent(true);
            return true;
        }
        if (id == 2131952266L) {
            if (billingService != null) {
                addSubscription(billingService.launchPurchase("003_yearly_unlock", this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe());
            }
            return true;
        }
        if (id == 2131952258L) {
            AppUtils.openRemoveAds(this);
            return true;
        }
        if (id == 2131952234L) {
            startActivity(ShopAndCheckoutActivity.Companion.createIntent("https://www.macys.com", "Macy's", this));
            return true;
        }

        return super.onItemClick(view, position, item);
    }

    public void openBlockedStores() {
        startActivity(new Intent(this, BlockedStoresActivity.class));
    }

    /**
     * Coordinates are added only when a location is known.
     */
    public void openGasStations() {
        Intent intent = new Intent(this, GasStationsActivity.class);

        if (lastLocation != null) {
            intent.putExtra("extra_lat", lastLocation.latitude);
            intent.putExtra("extra_lng", lastLocation.longitude);
        }

        startActivity(intent);
    }

    public final void openDealFromDialog(String url, String title, Deal deal) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        DealHelper.notifyDealWithText(this, deal, true, title, url);
        CouponUtils.openUrl(this, url);
    }

    public final void openStoreUrl(String title, String url) {
        CouponCodeBrowseActivity.launch(this, url, null, title, null);
    }

    /**
     * Copies the code, then looks up the store by the query reduced to lowercase letters, so
     * "Corner Cafe 2!" becomes "cornercafe". A found store's URL replaces the given one and opens
     * in the in-app checkout when the store supports auto promo, in the browser otherwise; an
     * empty URL opens nothing.
     */
    public void copyCodeAndOpenStore(String code, String query, String url) {
        CouponUtils.copyToClipboard(getApplicationContext(), code);
        Toast.makeText(this, getString(R.string.code_copied_snackbar), Toast.LENGTH_SHORT).show();

        StoreV2 store = storesByName.get(query.replaceAll("[^a-zA-Z]", "").toLowerCase());
        if (store != null) {
            url = store.getUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            if (store != null && store.getAutoPromo()) {
                startActivity(ShopAndCheckoutActivity.Companion.createIntent(url, store.getName(), this));
            } else {
                CouponUtils.openUrl(this, url);
            }
        }
    }

    /**
     * Rebuilds the map from (query, store) pairs; a repeated query keeps the last store.
     */
    public final void storeStoresByName(List pairs) {
        storesByName.clear();
        for (Object item : pairs) {
            Pair pair = (Pair) item;
            storesByName.put((String) pair.first, (StoreV2) pair.second);
        }
    }

    public Map getStoresByName() {
        return storesByName;
    }

    public List getNormalizedMerchantNames() {
        return normalizedMerchantNames;
    }

    public final void openCouponFromDialog(String url, String title, FenmeLioSimplifiedCoupon coupon) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        // A coupon without a store name opens nothing (the note is kept under that name), but the
        // dialog is already dismissed.
        if (coupon.getStoreName() == null) {
            return;
        }

        DealHelper.showDealNotification(this, true, coupon.getStoreName(), coupon.getText(), coupon.getDealUrl(), null, title, url);
        CouponUtils.openUrl(this, url);
    }

    /**
     * Titles become list rows in their original order, and a repeated title keeps its last URL.
     * Tapping a row opens that coupon, a long press opens the store page, and the positive button
     * shows the info dialog. Nothing shows when the coupon has no embedded coupons.
     */
    public void showEmbeddedCouponsDialog(FenmeLioSimplifiedCoupon coupon) {
        if (coupon.getEmbeddedCoupons() == null) {
            return;
        }

        Map<String, String> coupons = new LinkedHashMap<>();

        for (Object item : coupon.getEmbeddedCoupons()) {
            EmbeddedCoupon embeddedCoupon = (EmbeddedCoupon) item;
            coupons.put(embeddedCoupon.getTitle(), embeddedCoupon.getUrl());
        }

        currentDialog = new MaterialDialog.Builder(this)
                .title(R.string.title_other_coupons)
                .negativeText(R.string.title_use_coupon)
                .positiveText(R.string.i_understand)
                .customView(couponList(new EmbeddedCouponAdapter(this, new ArrayList<>(coupons.keySet()),
                        (Action2<String, String>) (title, url) -> openCouponFromDialog(url, title, coupon),
                        (Action2<String, String>) (title, url) -> openStoreUrl(title, url),
                        coupons)), false)
                .onPositive((dialog, which) -> CouponUtils.showInfoDialog(this))
                .build();

        currentDialog.show();
    }

    /**
     * The coupon titles as a list view for the dialog: the dialog library takes only RecyclerView
     * adapters in adapter(), so the list adapter goes in as the dialog's custom view.
     */
    public final ListView couponList(ListAdapter adapter) {
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Same dialog for a deal's embedded coupons, taken from its title-to-URL map.
     */
    public void showDealCouponsDialog(Deal deal) {
        Map coupons = deal.getEmbeddedCouponsAsMap();

        currentDialog = new MaterialDialog.Builder(this)
                .title(R.string.title_other_coupons)
                .negativeText(R.string.title_use_coupon)
                .positiveText(R.string.i_understand)
                .customView(couponList(new EmbeddedCouponAdapter(this, new ArrayList<>(coupons.keySet()),
                        (Action2<String, String>) (title, url) -> openDealFromDialog(url, title, deal),
                        (Action2<String, String>) (title, url) -> openStoreUrl(title, url),
                        coupons)), false)
                .onPositive((dialog, which) -> CouponUtils.showInfoDialog(this))
                .build();

        currentDialog.show();
    }

    /**
     * Clears the deals and the fetch flag so loadContent starts a new fetch, empties the pager,
     * optionally restarts the ad, then reloads; adPostponed is cleared only after the reload has
     * started.
     */
    public void resetAndReload(boolean restartAd) {
        dealsWrapper = null;
        dataLoadStarted = false;

        mViewPager.setAdapter(null);
        mPagerSlidingTabStrip.setVisibility(View.GONE);

        if (restartAd) {
            restartAd();
        }

        refreshDataLoad();

        adPostponed = false;
    }

    /**
     * Maps each store to a (query, store) pair and hands the whole list to storeStoresByName on
     * the main thread.
     */
    public final void subscribeToStores() {
        addSubscription(((Single<List>) storeRepository.load()).subscribeOn(Schedulers.io())
                .toObservable()
                .flatMapIterable(NewLayoutActivity::flattenStores)
                .map(NewLayoutActivity::toQueryPair)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::storeStoresByName, Logger::logException));
    }

    private static Pair toQueryPair(StoreV2 store) {
        return new Pair<>(store.getQuery(), store);
    }

    /**
     * Two modes. Without tab settings the static list is adjusted in place: FAVORITES goes to
     * index 1 (or the end of a one-tab list) when a deal matches a favorite and leaves otherwise,
     * BLACKFRIDAY leaves unless the deals ask for it, and feature-gated tabs leave when their
     * feature is off. With settings the list is rebuilt in settings order from enabled, known and
     * allowed categories.
     */
    public final void updateTabs() {
        boolean hasFavoritesTab = showFavoritesTab();
        boolean hasAlvoVelFeature = isAlvoVelFeatureEnabled();
        boolean hasPromoFeature = isPromoFeatureEnabled();
        boolean hasShopFeature = isShopFeatureEnabled();
        boolean hasSweepstakesFeature = isSweepstakesFeatureEnabled();
        boolean hasSurveysFeature = GlobalSurveyFeature.INSTANCE.isEnabled(this);
        boolean hasGroceryStuffFeature = GroceryFeature.INSTANCE.isEnabled(this);

        if (tabSettings.size() == 0) {
            if (hasFavoritesTab && !tabCategories.contains(Category.FAVORITES)) {
                if (tabCategories.size() > 1) {
                    tabCategories.add(1, Category.FAVORITES);
                } else {
                    tabCategories.add(Category.FAVORITES);
                }
            } else if (!hasFavoritesTab && tabCategories.contains(Category.FAVORITES)) {
                tabCategories.remove(Category.FAVORITES);
            }

            if (tabCategories.contains(Category.BLACKFRIDAY) && (dealsWrapper == null || !dealsWrapper.isShowBlackFriday())) {
                tabCategories.remove(Category.BLACKFRIDAY);
            }

            if (!hasAlvoVelFeature) {
                tabCategories.remove(Category.FREE_STUFF);
            }

            if (!hasPromoFeature) {
                tabCategories.remove(Category.DAILY_DEALS);
            }

            if (!hasShopFeature) {
                tabCategories.remove(Category.SHOP);
            }

            if (!hasSweepstakesFeature) {
                tabCategories.remove(Category.SWEEPSTAKES);
            }

            if (!hasSurveysFeature) {
                tabCategories.remove(Category.SURVEYS);
            }

            if (!hasGroceryStuffFeature) {
                tabCategories.remove(Category.GROCERY_STUFF);
            }

            return;
        }

        tabCategories.clear();

        boolean hasActiveBlackFriday = dealsWrapper == null || dealsWrapper.isShowBlackFriday();

        for (TabSetting setting : tabSettings) {
            Category category = CouponUtils.findCategoryByName(setting.getName());

            // Skips unknown or disabled settings, gated categories whose feature is off, and
            // categories that are not visible, except FAVORITES when a deal matches a favorite.
            // Example: Latest, Shop and Surveys enabled with the shop feature off gives Latest and
            // Surveys, if both are visible.
            if (category == null || !setting.getEnabled() || (category == Category.BLACKFRIDAY && !hasActiveBlackFriday)
                    || (category == Category.FREE_STUFF && !hasAlvoVelFeature)
                    || (category == Category.DAILY_DEALS && !hasPromoFeature)
                    || (category == Category.SHOP && !hasShopFeature)
                    || (category == Category.SURVEYS && !hasSurveysFeature)
                    || (category == Category.GROCERY_STUFF && !hasGroceryStuffFeature)
                    || !((category == Category.FAVORITES && hasFavoritesTab) || category.isVisible())) {
                continue;
            }

            tabCategories.add(category);
        }

        // A one-tab list hides the strip and shows the single-tab tip once, while its stored flag
        // is pending and the screen is visible.
        if (mPagerSlidingTabStrip != null) {
            mPagerSlidingTabStrip.setVisibility(tabCategories.size() == 1 ? View.GONE : View.VISIBLE);
            if (tabCategories.size() == 1 && appSettings.isSingleTabTipPending() && isVisible) {
                appSettings.setSingleTabTipPending(false);
                InfoMaterialDialog.create(this).image(2131231407).description(2131952638).positiveText(R.string.ok)
                        .build().show();
            }
        }
    }

    /**
     * Adds a tab only when it is new and the pager has an adapter; the position is clamped to the
     * list, so position 2 in a one-tab list becomes index 1.
     */
    public void insertTab(Category category, int position) {
        if (tabCategories.contains(category) || mViewPager.getAdapter() == null) {
            return;
        }

        synchronized (tabCategories) {
            CategoryPagerAdapter adapter = (CategoryPagerAdapter) mViewPager.getAdapter();
            if (adapter != null) {
                // The refresh mark is set before the list changes, so the next count read by getCount()
                // runs notifyDataSetChanged() against the new list.
                adapter.markForRefresh();
                tabCategories.add(Math.min(tabCategories.size(), Math.max(0, position)), category);
                adapter.notifyDataSetChanged();
                mPagerSlidingTabStrip.notifyDataSetChanged();
            }
        }
    }

    public void selectTab(Category category) {
        if (mViewPager.getAdapter() != null && tabCategories.contains(category)) {
            mViewPager.setCurrentItem(tabCategories.indexOf(category));
        }
    }

    /**
     * The search is applied 300 ms after the tab change; a null category keeps the current tab.
     */
    public void selectTabAndSearch(Category category, String query) {
        if (category != null) {
            mViewPager.setCurrentItem(tabCategories.indexOf(category));
        }
        new Handler().postDelayed(() -> applySearchAfterDelay(query), 300);
    }

    /**
     * A pager position past the end, as after hideTab shortens the list, maps to the last tab:
     * position 4 of a three-tab list gives index 2.
     */
    public Category getCurrentCategory() {
        int currentItem = mViewPager.getCurrentItem();
        if (tabCategories.size() <= currentItem) {
            return tabCategories.get(tabCategories.size() - 1);
        }
        return tabCategories.get(currentItem);
    }

    /**
     * No duplicates. The copy-on-write list lets a watcher remove itself while onQueryTextChange() iterates.
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (!textWatchers.contains(watcher)) {
            textWatchers.add(watcher);
        }
    }

    public void removeTextWatcher(TextWatcher watcher) {
        textWatchers.remove(watcher);
    }

    /**
     * A feed page that is paused stops getting the search text (NewLayoutFragment is a TextWatcher
     * of this screen's query; onCreate's fragment callbacks add it again when it resumes).
     */
    public void onFragmentPaused(NewLayoutFragment fragment) {
        removeTextWatcher(fragment);
    }

    /**
     * The feed resolved the user's address and filters by it: the filter indicator shows it; an
     * empty text hides the indicator.
     */
    public void showLocationText(String locationText) {
        if (TextUtils.isEmpty(locationText)) {
            ((View) mFilterByTextView.getParent()).setVisibility(View.GONE);
        } else {
            mFilterByTextView.setText(locationText);
            ((View) mFilterByTextView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears focus from the search view; a failure in the reflective lookup is logged, not thrown.
     */
    public void dismissSuggestions() {
        if (searchView != null) {
            try {
                Method method = searchView.getClass().getDeclaredMethod("dismissSuggestions");
                method.setAccessible(true);
                searchView.clearFocus();
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }
    }

    /**
     * When the app bar is not fully in place (height minus bottom is not 0, for example 168 - 100
     * = 68), it is expanded without animation and the list is scrolled by the bar height.
     */
    public void hideAppBar(RecyclerView recyclerView) {
        if (appBarLayout.getHeight() - appBarLayout.getBottom() != 0) {
            appBarLayout.setExpanded(true, false);

            if (recyclerView != null) {
                recyclerView.scrollBy(0, appBarLayout.getHeight());
            }
        }
    }

    /**
     * Stored for onBackPressed, which collapses this list while it is expanded on the GROCERY tab.
     */
    public void setPendingSearchHandler(AppListView listView) {
        appListView = listView;
    }

    /**
     * Lowercases with the default locale and looks the name up as it is, without removing spaces;
     * null for an empty name, a missing key or a stored null.
     */
    public String findStoreUrl(String merchantName) {
        merchantName = merchantName.toLowerCase(Locale.getDefault());

        if (TextUtils.isEmpty(merchantName)) {
            return null;
        }

        if (!storesByName.containsKey(merchantName)) {
            return null;
        }

        StoreV2 store = storesByName.get(merchantName);

        return store != null ? store.getUrl() : null;
    }

    /**
     * Copies the code, then scans the stores for the promo code's store id. The affiliate URL
     * opens in the in-app checkout for auto promo stores and in the browser otherwise; with no
     * store or no URL nothing opens.
     */
    public void openPromoCode(PromoCode promoCode) {
        CouponUtils.copyToClipboard(getApplicationContext(), promoCode.getCode());
        Toast.makeText(this, R.string.code_copied_snackbar, Toast.LENGTH_SHORT).show();

        StoreV2 store = null;
        for (StoreV2 candidate : storesByName.values()) {
            if (candidate.getId() == promoCode.getStoreId()) {
                store = candidate;
                break;
            }
        }

        String affiliateUrl = store != null ? store.getAffiliateUrl() : null;
        if (!TextUtils.isEmpty(affiliateUrl)) {
            if (store.getAutoPromo()) {
                startActivity(ShopAndCheckoutActivity.Companion.createIntent(affiliateUrl, store.getName(), this));
            } else {
                CouponUtils.openUrl(this, affiliateUrl);
            }
        }
    }

    /**
     * Without codes the store page opens directly, or nothing without a store. Otherwise the
     * dialog image is the given URL, else the store's promo logo, else the store URL found by the
     * deal's merchant name, else by the store query; the title is the merchant name, else the
     * store name, else empty.
     */
    public void openPromoCodes(Deal deal, StoreV2 store, List promoCodes, String imageUrl) {
        if (promoCodes.isEmpty()) {
            // Without promo codes the store page is opened directly
            if (store != null) {
                startActivity(ShopAndCheckoutActivity.Companion.createIntent(store.getUrl(), store.getName(), this));
            }

            return;
        }

        // Determine image source to load
        if (imageUrl == null) {
            if (store != null && store.getPromoLogo() != null) {
                imageUrl = store.getPromoLogo();
            } else {
                String dealStoreUrl = deal.hasMerchantName() ? findStoreUrl(deal.getMerchantName()) : null;
                String storeUrl = store != null ? findStoreUrl(store.getQuery()) : null;
                imageUrl = dealStoreUrl != null ? dealStoreUrl : storeUrl;
            }
        }

        String title = deal.hasMerchantName() ? deal.getMerchantName() : store == null ? "" : store.getName();

        // A chosen code goes through openPromoStore, which copies it and opens the store.
        PromoCodesDialog.Companion.create(this, title, imageUrl, promoCodes, promoCode -> openPromoStore(store, (PromoCode) promoCode))
                .show();
    }

    /**
     * Does nothing without a store.
     */
    public final Unit openPromoStore(StoreV2 store, PromoCode selectedCode) {
        if (store != null) {
            copyCodeAndOpenStore(selectedCode.getCode(), store.getQuery(), store.getUrl());
        }

        return null;
    }

    /**
     * Opens the store directly when it supports auto promo, otherwise loads its promo codes first.
     *
     * @param deal     Deal whose merchant is used to find the store and its promo codes.
     * @param imageUrl Image shown in the promo codes dialog, may be null.
     */
    public void openDealStore(Deal deal, String imageUrl) {
        // The key is the merchant's search term, else its lowercase name without spaces: "Corner
        // Cafe" becomes "cornercafe".
        String queryKey = !TextUtils.isEmpty(deal.getMerchant().getSearch()) ? deal.getMerchant().getSearch()
                : deal.getMerchant().getName().toLowerCase().replaceAll(" ", "");

        StoreV2 store = storesByName.get(queryKey);

        // The deal notification is sent on both paths below.
        DealHelper.notifyDealWithFlag(this, deal, true);

        if (store != null && store.getAutoPromo()) {
            openDealCodes(deal, store.getQuery(), store.getAffiliateUrl(), true);
            return;
        }

        // The progress dialog is dismissed on success and on error.
        MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                .content("Loading promo codes...")
                .progressIndeterminateStyle(true)
                .progress(true, 100)
                .show();

        addSubscription(((Single<List>) promoCodeRepository.lookup(queryKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPromoCodesLoaded(progressDialog, deal, store, imageUrl, list), e -> notifyDismiss(progressDialog, e)));
    }

    private static void notifyDismiss(MaterialDialog dialog, Throwable e) {
        dialog.dismiss();

        Logger.logException(e);
    }

    public final void onPromoCodesLoaded(MaterialDialog dialog, Deal deal, StoreV2 store, String imageUrl, List codes) {
        dialog.dismiss();

        openPromoCodes(deal, store, codes, imageUrl);
    }

    /**
     * A null URL, or useGivenUrl false, goes through urlOrDefault (the given URL when there is one,
     * else the deal's); if that is null too, nothing opens. The savings promo shows once, and the store opens when it is dismissed.
     */
    public void openDealCodes(Deal deal, String storeName, String url, boolean useGivenUrl) {
        if (!useGivenUrl || url == null) {
            url = CouponUtils.urlOrDefault(deal, url);
        }

        if (url == null) {
            return;
        }

        if (!appSettings.isSavingsPromoShown()) {
            appSettings.markSavingsPromoShown();

            MaterialDialog promoDialog = SavingsPromoDialog.Companion.create(this);
            // Copied into a local because url is reassigned above and a lambda can only capture an
            // effectively final variable.
            String storeUrl = url;
            promoDialog.setOnDismissListener(dialogInterface -> openStoreFromDialog(storeUrl, storeName, dialogInterface));
            promoDialog.show();
        } else {
            startActivity(ShopAndCheckoutActivity.Companion.createIntent(url, storeName, this));
        }
    }

    public final void openStoreFromDialog(String url, String storeName, DialogInterface dialogInterface) {
        startActivity(ShopAndCheckoutActivity.Companion.createIntent(url, storeName, this));
    }

    public void setGroceryPromoEnabled(boolean groceryPromoEnabled) {
        this.groceryPromoEnabled = groceryPromoEnabled;
    }

    /**
     * State pager adapter over the static tab list; getItem builds a fresh page per category, and
     * getCount's refresh hook applies list changes marked by insertTab and hideTab.
     */
    public class CategoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabAdapterExtender {
        public boolean needsRefresh;

        public CategoryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Reports the number of tabs. A pending refresh from markForRefresh triggers notifyDataSetChanged() once
         * first.
         */
        @Override
        public int getCount() {
            // The flag is cleared before notifying because notifyDataSetChanged makes the pager
            // read getCount again; clearing it afterwards would recurse.
            if (needsRefresh) {
                needsRefresh = false;
                notifyDataSetChanged();
            }
            return getTabCategories().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 recreates the page, -1 keeps it
            if (object != null && object instanceof NewLayoutFragment) {
                Category category = ((NewLayoutFragment) object).getCategory();
                // Pages of categories other than the current one, and the favorites page in every
                // case, are recreated on each data change; a local feed page goes once LOCAL has
                // no tab.
                if (getCurrentCategory() != category || Category.FAVORITES == category) {
                    return -2;
                }
            } else if (object instanceof LocalFeedFragment && !getTabCategories().contains(Category.LOCAL)) {
                return -2;
            }
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((Category) getTabCategories().get(position)).getName();
        }

        /**
         * Returns 0 when a tab has no icon. The surveys icon shows only while the remote flag
         * global_survey_tab_should_show_icon is on.
         */
        @Override
        public int getTabIcon(int position) {
            if (getTabCategories().get(position) == Category.SURVEYS
                    && GlobalSurveyFeature.TabIconFlag.INSTANCE.isEnabledFor(getApplicationContext())) {
                return 2131231081;
            }
            return getTabCategories().get(position) == Category.BLACKFRIDAY ? 2131230869 : 0;
        }

        /**
         * Returns no saved state, so pages are not restored from the adapter's state after
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Special pages for the listed categories; LATEST with the classic feed on, SWEEPSTAKES
         * without a content source and any other category fall through to a generic feed page
         * carrying the category as its argument.
         */
        @Override
        public Fragment getItem(int position) {
            Object category = getTabCategories().get(position);
            if (category == Category.GROCERY) {
                return new AppListFragment();
            }
            if (category == Category.LOCAL) {
                return new LocalFeedFragment();
            }
            if (category == Category.WEB) {
                return new WebFragment();
            }
            if (category == Category.RECENT) {
                return new RecentFragment();
            }
            if (category == Category.FREE_STUFF) {
                return new AlvoVelFeedFragment();
            }
            if (category == Category.PRICE_MONITOR) {
                return new EvroRexFragment();
            }
            if (category == Category.DAILY_DEALS) {
                return new GrouponFeedFragment();
            }
            if (category == Category.SHOP) {
                return new ShopFragment();
            }
            if (category == Category.GROCERY_STUFF) {
                return new GroceryStuffFragment();
            }
            if (category == Category.LATEST) {
                if (!appSettings.isClassicFeedEnabled()) {
                    return new FenmeLioFragment();
                }
            } else if (category == Category.SWEEPSTAKES) {
                DynamicContentSource source = SweepstakesFeature.INSTANCE.getContentSource(NewLayoutActivity.this, Category.SWEEPSTAKES);
                if (source != null) {
                    return DynamicContentFragment.Companion.newInstance(source);
                }
            } else if (category == Category.SURVEYS) {
                return new SurveyFragment();
            }

            Fragment fragment = new NewLayoutFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("category", (Serializable) category);
            fragment.setArguments(bundle);
            return fragment;
        }

        public void markForRefresh() {
            needsRefresh = true;
        }
    }

    /**
     * Plain text rows of coupon titles; clicks look the title up in the URL map and pass title and
     * URL to the matching action.
     */
    public static class EmbeddedCouponAdapter extends ArrayAdapter {
        public final Action2 clickAction;
        public final Action2 longClickAction;
        public final Map couponUrls;

        public EmbeddedCouponAdapter(Context context, List titles, Action2 clickAction, Action2 longClickAction, Map couponUrls) {
            super(context, android.R.layout.simple_list_item_1, titles);
            this.clickAction = clickAction;
            this.longClickAction = longClickAction;
            this.couponUrls = couponUrls;
        }

        /**
         * Titles missing from the map, or a null action, do nothing.
         */
        public final void onItemClick(int position, View view) {
            String item = (String) getItem(position);
            if (clickAction != null && couponUrls.containsKey(item)) {
                clickAction.call(item, (String) couponUrls.get(item));
            }
        }

        /**
         * Returns true, consuming the long press, only when it ran the action.
         */
        public final boolean onItemLongClick(int position, View view) {
            String item = (String) getItem(position);
            if (longClickAction != null && couponUrls.containsKey(item)) {
                longClickAction.call(item, (String) couponUrls.get(item));
                return true;
            }
            return false;
        }

        /**
         * Listeners are set on every bind with the current position, so a recycled row never keeps
         * an old row's position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setOnClickListener(clicked -> onItemClick(position, clicked));
            view.setOnLongClickListener(clicked -> onItemLongClick(position, clicked));
            return view;
        }
    }
}
