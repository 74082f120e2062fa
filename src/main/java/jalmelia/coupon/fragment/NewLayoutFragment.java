/*
 * Shows one category's deal feed in a RecyclerView and handles the searching, filtering, location,
 * subscription, ad and product updates around it. loadFeed picks a repository source for the
 * category and passes the result through the base class filters, applyDealFilter and sortDeals.
 * onFeedResult then either builds an adapter (text or card layout, with its layout manager and
 * extras) or merges the new items into the adapter it already has. allDeals keeps every loaded
 * deal so that search, filter and block actions can rebuild the list without another fetch. Flags
 * such as loading, paidUser, showSubscriptionBanner and adTopDisplayed are shared between
 * asynchronous callbacks and adapter setup, so state that arrives before the adapter exists is
 * applied later by configureAdapterExtras. EventBus events arrive only between onStart and onStop,
 * and a debounced scroll stream loads products for the deal where scrolling stops.
 */
package jalmelia.coupon.fragment;

import dialog.CouponCheckDialog;
import dialog.RatingDialog;

import api.ApiService;

import app.data.CouponUtils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import coupon.ui.SharedInstanceHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.filter.FilteringFragment;

import com.cocosw.favor.FavorAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import products.ProductRepository;

import app.log.AdvertisingIdProvider;
import app.log.BlockedMerchantChecker;
import app.log.DealHelper;
import app.log.EndlessScrollListener;
import app.log.Logger;
import app.log.PermissionUtils;

import androidx.core.app.ActivityOptionsCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import kotlin.Unit;

import app.notifications.StoreTopicSubscriber;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import config.RemoteConfig;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.adapter.NewLayoutAdapter;
import jalmelia.coupon.adapter.NewLayoutDetailsAdapter;
import jalmelia.coupon.adapter.NewLayoutTextAdapter;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.dialog.material.DealPopupMaterialDialog;
import jalmelia.coupon.dialog.material.PermissionRequestMaterialDialog;
import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.model.BannerClickBehaviour;
import jalmelia.coupon.model.CachedLocationUpdateEvent;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.CouponsFilterEvent;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.DetailsScreenOpenEvent;
import jalmelia.coupon.model.FenmeLioBanner;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.FeedBanner;
import jalmelia.coupon.model.Filter;
import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.Giveaway;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.LocationUpdateEvent;
import jalmelia.coupon.model.Merchant;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.model.content.filter.EmptyUrlDealFilter;
import jalmelia.coupon.model.content.filter.ExpiredDealFilter;
import jalmelia.coupon.model.content.filter.FavoriteDealFilter;
import jalmelia.coupon.model.content.filter.HiddenDealFilter;
import jalmelia.coupon.model.content.filter.MatchupDealFilter;
import jalmelia.coupon.model.content.tabad.BlackFridayTabAd;
import jalmelia.coupon.model.content.tabad.ClickableTabAd;
import jalmelia.coupon.model.content.tabad.MatchupsTabAd;
import jalmelia.coupon.model.storage.DealStorage;
import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;
import jalmelia.coupon.ui.web.InternalWebBrowserActivity;
import jalmelia.coupon.view.coupon.EmptyStateView;
import jalmelia.coupon.view.coupon.EmptyStateViewController;

import ads.BannerAdLoader;
import app.analytics3.Analytics;
import app.analytics2.RemoteFlags;
import app.coupons.storage.CouponStore;
import app.coupons.storage.GeoUtils;
import app.deals.sort.MerchantNameComparator;
import app.deals.ui2.DealListView;
import app.di2.AppComponent;
import app.feed2.DealEndComparator;
import app.feed2.EveryEighthSpanLookup;
import app.feed2.OffsetSpanLookup;
import app.keywords.AppUtils;
import app.keywords.PromoKeywords;
import app.lookup.StringSingleFetcher;
import app.settings2.AppPreferences;
import sourced.SourcedData;
import recent.RecentlyViewedRepository;
import events.UserEventService;
import errors.EmptyResultException;
import errors.NoLocationException;
import exceptions.FeedLoadException;

@TargetApi(14)
public class NewLayoutFragment extends FilteringFragment implements TextWatcher,
        SwipeRefreshLayout.OnRefreshListener, NewLayoutAdapter.DealActionListener, PopupMenu.OnMenuItemClickListener {

    public static final String TAG2 = "NewLayoutFragment";

    /**
     * Set to true by onEvent(DetailsScreenOpenEvent) when the wrapper's ad behaviour is "details"
     * or "first_occurrence". Nothing in this class sets it back to false, so that handler acts at
     * most once per fragment instance.
     */
    public boolean detailsOpened;
    /**
     * Keeps loadFeed from starting a second load while one is running. loadFeed sets it, and only
     * onFeedResult (success) or showLoadError (any error) clears it again.
     */
    public boolean loading;
    /**
     * Read from preferences in onCreate and again in onResume. It is only consulted when
     * createAdapter or setupLayoutManager runs, so a changed preference takes effect at the next
     * adapter rebuild, not on the list already shown.
     */
    public boolean useTextLayout;
    public boolean searchActive;
    /**
     * One-shot latch for the first-user dialog in FeedScrollListener.onScrollStateChanged. Nothing
     * in this class clears it, so the dialog appears at most once per fragment instance.
     */
    public boolean loadingMore;
    /**
     * Set only by adCallback when the top ad loads fast enough or is forced. showTopAd does
     * nothing until it is true, and it is checked again from onFeedResult for the case where the
     * ad arrives before the adapter exists.
     */
    public boolean adTopDisplayed;
    /**
     * Kept as a field so a subscription status that arrives before the adapter exists still
     * reaches it: configureAdapterExtras copies it into the adapter's product carousel flag.
     */
    public boolean showSubscriptionBanner;
    /**
     * Set once a PAID status arrives. It limits the card adapter to few deals, disables ads in the
     * text adapter, and stops the end-of-list dialog in onScrolled.
     */
    public boolean paidUser;
    /**
     * Latch for the end-of-list dialog in FeedScrollListener.onScrolled, so reaching the last item
     * again does not reopen the dialog.
     */
    public boolean endReached;

    /**
     * Last text passed to updateSearchNotFound. The add-to-notifications click and the
     * related-stores paging listener both reuse it.
     */
    public String searchQuery;
    /**
     * Last filter name received through CouponsFilterEvent. extractFeedList applies it on every
     * later load, so a filter chosen before the feed arrives still takes effect.
     */
    public String filterType;
    /**
     * Null until the activity's last location or a location event supplies one.
     * buildFeedObservable then queries with 0.0, 0.0, and requestLocationFeed skips its lookup
     * entirely.
     */
    public LatLng location;
    public Category category;
    /**
     * Null until the first feed result, and set back to null by a network-only loadFeed, so
     * onFeedResult builds a new adapter instead of merging into the old one.
     */
    public DealListView adapter;
    public GrouponDealsWrapper dealsWrapper;
    public Deal selectedDeal;
    public List searchSuggestions;

    /**
     * Maps lowercased store names to stores. updateSearchNotFound looks up the typed text in it,
     * and loadStoreMap replaces it on every resume and after a keyword is saved.
     */
    public Map storeMap;
    /**
     * Keyed by lowercased merchant name. The adapter, sortDeals, isDealLiked and the popup menu
     * all test membership with a lowercased merchant name.
     */
    public Map favorites;
    public Map storesByName;

    /**
     * Created only for the LATEST category in onCreate. Elsewhere it stays null, and the native-ad
     * refresh checks are skipped.
     */
    public AdLoader adLoader;

    @Inject
    public BillingService billingService;

    @BindView(R.id.reload_state)
    EmptyStateView emptyStateView;

    /**
     * Assigned in onViewCreated from the same view id as mRecyclerView. The rest of this class
     * works through mRecyclerView.
     */
    public RecyclerView recyclerView;

    @Inject
    public ProductRepository productRepository;

    @Inject
    public AppPreferences preferences;

    @BindView(R.id.add_suggestions_container)
    View mAddNotificationSuggestionContainer;

    @BindView(R.id.search_notifications_suggestion)
    TextView mAddNotificationSuggestionView;

    @BindView(R.id.progress_bar)
    View mLoadingIndicator;

    @BindView(R.id.feed_above_button)
    View mNewCouponsAboveButton;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.related_stores_loading_indicator)
    View mRelatedStoresLoadingIndicatorView;

    @BindView(R.id.related_stores)
    RecyclerView mRelatedStoresRecyclerView;

    @BindView(R.id.product_search_not_found)
    TextView mSearchNotFoundView;

    @BindView(R.id.related_stores_title)
    TextView mSearchRelatedStoresTitleView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Inject
    public BlockedMerchantChecker blockedMerchantChecker;

    @Inject
    public DealEndComparator dealEndComparator;

    @Inject
    public EmptyStateViewController emptyStateController;

    @Inject
    public NotificationManager notificationManager;

    @Inject
    public StringSingleFetcher stringFetcher;

    @Inject
    public UserEventService userEventService;

    @Inject
    public FirebaseAuth firebaseAuth;

    @Inject
    public AdvertisingIdProvider advertisingIdProvider;

    @Inject
    public RecentlyViewedRepository recentlyViewedRepository;

    @Inject
    public RemoteConfig remoteConfig;

    @Inject
    public Analytics analytics;

    @Inject
    public ApiService apiService;

    @Inject
    public RemoteFlags remoteFlags;

    // Set by NewLayoutFieldInjector.injectLayoutRepository / injectLayoutService.
    public data.LayoutRepository layoutRepository;
    public services.LayoutService layoutService;

    /**
     * Counts empty feed results for checkEmptyFeedRetry. loadFeed resets it to 0 at the start of
     * every load.
     */
    public final AtomicInteger retryCount = new AtomicInteger();
    /**
     * Every deal delivered since the last loadFeed call. Insertion order is kept and duplicates
     * are dropped. Search, filter events and merchant blocking rebuild the adapter from this set
     * instead of fetching again.
     */
    public final Set allDeals = new LinkedHashSet<>();
    /**
     * Native ads collected by onNativeAdLoaded. setupAdLoader clears it before each request, and
     * refreshNativeAdsInAdapter passes the same list instance to the adapter.
     */
    public final List nativeAds = new ArrayList<>();
    public final FeedScrollListener scrollListener = new FeedScrollListener();
    /**
     * Receives the text of every non-null change from onTextChanged, whether or not the fragment
     * is added.
     */
    public final BehaviorSubject searchQuerySubject = BehaviorSubject.create();
    /**
     * Gets a tick from ObserverScrollListener on every scroll of the main feed.
     * subscribeProductSearch debounces these ticks to detect where scrolling stops.
     */
    public final BehaviorSubject productSearchSubject = BehaviorSubject.create();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Allows only one product fetch at a time. tryStartProductLoad claims it with compare-and-set,
     * and onProductsLoaded or onProductsError release it.
     */
    public final AtomicBoolean productsLoading = new AtomicBoolean(false);
    /**
     * Held as one instance so cancelScrollToTop can remove exactly the callback that
     * scheduleScrollToTopDelayed posted to mainHandler.
     */
    public final Runnable scrollToTopRunnable;
    public final BannerAdLoader.Callback adCallback;

    /**
     * Both final fields are built here because they refer to this instance's methods and flags.
     */
    public NewLayoutFragment() {
        scrollToTopRunnable = this::scrollRecyclerToTop;
        // The activity calls this listener once setAdListener has registered it for the LATEST
        // category. A load of 2500 ms shows the top ad; one of 4000 ms is ignored unless forced.
        adCallback = new BannerAdLoader.Callback() {
            @Override
            public void onAdFailed(Throwable error) {
                // A failure with a non-null error still counts as a forced load of 0 ms, so the
                // top ad slot is enabled even when the banner fails. A null error is ignored.
                if (error != null) {
                    onAdLoaded(0L, true);
                }
            }

            public void onAdLoaded(long loadTime, boolean forced) {
                if (loadTime < 3000L || forced) {
                    adTopDisplayed = true;
                    showTopAd();
                }
            }
        };
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Returns null outside NewLayoutActivity, and both callers skip their work on null.
     */
    private List getActivityDealList() {
        FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity) {
            return ((NewLayoutActivity) activity).getGrouponBanners();
        }
        return null;
    }

    /**
     * Returns an empty map rather than null outside NewLayoutActivity, so the lookup in
     * findStoreForDeal yields null instead of throwing.
     */
    private Map getActivityStoreMap() {
        FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity) {
            return ((NewLayoutActivity) activity).getStoresByName();
        }
        return Collections.emptyMap();
    }

    /**
     * Takes the deals wrapper from the host activity when it is a NewLayoutActivity. Favorites and
     * stores are fetched from blockedMerchantChecker only while still null, so a later attach
     * keeps the maps from the first one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewLayoutActivity) {
            dealsWrapper = ((NewLayoutActivity) context).getDealsWrapper();
        }
        if (favorites == null) {
            favorites = blockedMerchantChecker.getFavorites();
        }
        if (storesByName == null) {
            storesByName = blockedMerchantChecker.getStoresByName();
        }
    }

    /**
     * The category comes from the "category" argument and stays null without arguments. Several
     * code paths treat a null category differently from any named one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useTextLayout = preferences.isUseNewTextLayout();
        searchSuggestions = CouponUtils.readLinesFromAsset(getContext(), "search_suggestions");
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("category");
        }
        // Only the LATEST feed preloads native ads and listens for the activity's top ad, and
        // onDestroy undoes the listener under the same condition.
        if (category == Category.LATEST) {
            setupAdLoader();
            if (getActivity() instanceof NewLayoutActivity) {
                ((NewLayoutActivity) getActivity()).setAdListener(adCallback);
            }
        }
        // Both subscriptions start before any view exists. Their callbacks only touch the adapter
        // or the views once a result or a scroll event arrives.
        observeSubscriptionStatus();
        subscribeProductSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_layout, container, false);
    }

    /**
     * Clears the activity's reference to adCallback, which captures this fragment, so the activity
     * does not call back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (category == Category.LATEST && activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).setAdListener(null);
        }
        super.onDestroy();
    }

    /**
     * Loads the cached location first so that the first loadFeed can query near it instead of at
     * 0.0, 0.0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCachedLocation();
        reloadFeed();
    }

    /**
     * A location that is already set is never replaced here, so a newer one from a location event
     * is not overwritten by the activity's last location.
     */
    public final void loadCachedLocation() {
        if(location != null)
            return;
        if(getActivity() != null && getActivity() instanceof NewLayoutActivity) {
            location = ((NewLayoutActivity) getActivity()).getLastLocation();
        }
    }

    /**
     * Only delegates to buildFeedObservable. loadFeed calls it from flatMap with the location
     * captured when the load started.
     */
    public final Observable loadFeedFor(final boolean networkOnly, LatLng cachedLocation) {
        return buildFeedObservable(networkOnly, cachedLocation);
    }

    /**
     * Runs only for the LATEST category, with coarse or fine location permission granted and a
     * known location. Otherwise the fuel-price title is not requested at all.
     */
    public final void requestLocationFeed(final boolean networkOnly) {
        if(category == null || category != Category.LATEST)
            return;

        if(!PermissionUtils.hasAnyPermission(getActivity(), new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        }))
            return;

        final LatLng cachedLocation = location;
        if(cachedLocation == null)
            return;

        // The concatenation first yields the first result for postal code 0, then results for the
        // reverse-geocoded postal code. The first of those that is non-null and up to date (and
        // from the network when networkOnly is set) becomes a cheapest-price text for
        // onLocationResolved. Errors are only logged.
        addSubscription(Observable.concat(
                productRepository
                        .getCoupons(cachedLocation.latitude, cachedLocation.longitude, 0)
                        .takeFirst(data -> alwaysTrue((SourcedData) data)),
                GeoUtils.reverseGeocodePostalCode(location, getContext())
                        .toObservable()
                        .flatMap(postalCode -> loadNearbyStores((Integer) postalCode))
                )
                .subscribeOn(Schedulers.io())
                .takeFirst(data -> isNetworkResultReady(networkOnly, (SourcedData) data))
                .map(data -> ((SourcedData) data).getData())
                .map(stations -> formatCheapestFuel((Collection) stations))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> onLocationResolved((String) address),
                        error -> Logger.logException((Throwable) error)));

    }

    /**
     * Reads location when called, not the value captured in requestLocationFeed, so a location
     * event between the two changes the query point. It requires location to be non-null.
     */
    public final Observable loadNearbyStores(Integer postalCode) {
        final LatLng cachedLocation = location;
        return productRepository.getCoupons(cachedLocation.latitude, cachedLocation.longitude, postalCode);
    }

    /**
     * Combines hasValidResult and isNetworkSatisfied. With networkOnly set, an up-to-date cached
     * result is still rejected.
     */
    public static Boolean isNetworkResultReady(boolean networkOnly, SourcedData data) {
        return data != null && data.getData() != null && data.isUpToDate()
                && (!networkOnly || data.getDataSource() == SourcedData.DataSource.NETWORK);
    }

    /**
     * Lets loadRelatedStores drop null and empty product lists, so only a non-empty one can reach
     * takeLast.
     */
    public static Boolean isNonEmpty(Collection data) {
        return data != null && data.size() > 0;
    }

    /**
     * Runs on the io scheduler because loadFeed subscribes on io, so the filters are registered
     * before the fetch begins.
     */
    public final void onLocationLoading(LatLng cachedLocation) {
        registerFilters();
    }

    /**
     * Returns Unit so it fits the banner's click action. It opens the system location source
     * settings screen.
     */
    public final Unit openLocationSettings() {
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        return null;
    }

    /**
     * Applies extras that depend on the wrapper, location, subscription and review state.
     * onFeedResult calls it right after the adapter is built, and without an adapter it does
     * nothing.
     */
    public final void configureAdapterExtras() {
        if(adapter == null)
            return;

        boolean isLatest = category == Category.LATEST;
        if(dealsWrapper != null && isLatest) {
            if(dealsWrapper.getGiveaway() != null) {
                adapter.showGiveaway(dealsWrapper.getGiveaway());
            }
            // When both tab ads are enabled, only the BlackFriday ad is shown, because the
            // Matchups ad is the else branch.
            if(dealsWrapper.getBlackFridayTabAd() != null && dealsWrapper.getBlackFridayTabAd().isEnabled())
                adapter.showTabAd(dealsWrapper.getBlackFridayTabAd());
            else if(dealsWrapper.getMatchupsTabAd() != null && dealsWrapper.getMatchupsTabAd().isEnabled())
                adapter.showTabAd(dealsWrapper.getMatchupsTabAd());

            final List<FenmeLioBanner> banners = dealsWrapper.getBanners();
            if(banners != null) {
                setupFeedBanners(banners);
            }
        }

        // Without a location the LATEST feed gets a location banner whose action opens the system
        // settings. onEvent(CachedLocationUpdateEvent) removes it once a location arrives.
        if(location == null && isLatest) {
            adapter.showBanner(new FeedBanner(R.string.location_banner_title,
                    0,
                    R.drawable.location, 0, () -> openLocationSettings()));
        }

        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).setProductCarouselEnabled(showSubscriptionBanner);
            ((NewLayoutAdapter) adapter).setFewDeals(paidUser);
            // The animated review card appears when the user has never clicked submit review and
            // the launch counter has reached the remote config threshold. For example, a threshold
            // of 5 enables it from the fifth launch on.
            if(!preferences.isDidClickSubmitReview() && preferences.getLaunchCounter() >=
                    remoteConfig.getLong("android_app_launch_count_before_review_banner_shown")) {
                ((NewLayoutAdapter) adapter).setAnimatedCardEnabled(true);
                ((NewLayoutAdapter) adapter).setHeaderAction(this :: onReviewBannerDismissed);
            }
        } else if(paidUser && adapter instanceof NewLayoutTextAdapter) {
                ((NewLayoutTextAdapter) adapter).disableAds();
        }
    }

    /**
     * Called from adCallback and again after the adapter is built, so the order in which the ad
     * and the adapter arrive does not matter. It does nothing until adTopDisplayed is set.
     */
    public final void showTopAd() {
        if(!adTopDisplayed)
            return;

        Logger.debug(TAG2, "Ad at top displayed");
        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).enableLatestFeed();
            ((NewLayoutAdapter) adapter).notifyDataSetChanged();
        } else if(adapter instanceof NewLayoutTextAdapter) {
            ((NewLayoutTextAdapter) adapter).showFooter();
            ((NewLayoutTextAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * UNPAID only turns on the carousel in the LATEST feed, while PAID applies in every category.
     * Any other status leaves the flags and the adapter unchanged.
     */
    public final void onSubscriptionStatus(BillingService.SubscriptionStatus status) {
        Logger.debug(TAG2, "Retrieved purchase status: " + status);
        if (status == BillingService.SubscriptionStatus.UNPAID && category == Category.LATEST) {
            showSubscriptionBanner = true;
            if (adapter instanceof NewLayoutAdapter) {
                ((NewLayoutAdapter) adapter).setProductCarouselEnabled(true);
            }
        } else if (status == BillingService.SubscriptionStatus.PAID) {
            paidUser = true;
            showSubscriptionBanner = false;
            if (adapter instanceof NewLayoutAdapter) {
                ((NewLayoutAdapter) adapter).setProductCarouselEnabled(false);
                ((NewLayoutAdapter) adapter).setFewDeals(true);
            } else if (adapter instanceof NewLayoutTextAdapter) {
                ((NewLayoutTextAdapter) adapter).disableAds();
            }
        }
    }

    /**
     * billingService is filled by injectComponent, and the null check skips the status stream when
     * injection did not provide it. Results are delivered on the main thread because they touch
     * the adapter.
     */
    public final void observeSubscriptionStatus() {
        final BillingService service = billingService;
        if (service != null) {
            addSubscription(service.observeSubscriptionStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSubscriptionStatus, Logger::logException));
        }
    }

    /**
     * Starts the purchase flow for a fixed product id on the host activity. The completion
     * callback does nothing, and errors are only logged.
     */
    public final void onAdSubscriptionBannerClick() {
        Logger.debug(TAG2, "onAdSubscriptionBannerClick: " + billingService);
        final BillingService service = billingService;
        if (service != null) {
            addSubscription(service.launchPurchase("003_yearly_unlock", requireActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NewLayoutFragment::onPurchaseLaunched, Logger::logException));
        }
    }

    public static void onPurchaseLaunched() {}

    /**
     * Stores the rewarded-video preference, hides the featured slot in the card adapter, and asks
     * the activity to restart its ad so the new preference is used.
     */
    public final void onRewardedVideoBannerClick() {
        preferences.setRewardedVideoAdsEnabled(true);
        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).setFeaturedEnabled(false);
        }
        FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).restartAd();
        }
        analytics.logEvent(Event.of("rewarded_video_ad_clicked_banner"));
    }

    /**
     * Opens the deal URL first, then switches the host activity to the DAILY_DEALS tab.
     */
    public final void onGrouponDealClick(GrouponDeal deal) {
        AppUtils.openUrl(requireActivity(), deal.getUrl());

        FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).selectTab(Category.DAILY_DEALS);
        }
    }

    /**
     * Marks the review as submitted, so the condition in configureAdapterExtras fails at the next
     * adapter build. It assumes the adapter is the card layout, which is the only one that gets
     * this action.
     */
    public final void onReviewBannerDismissed() {
        AppUtils.openPlayStore(requireContext());
        preferences.markDidClickSubmitReview();
        ((NewLayoutAdapter)adapter).setAnimatedCardEnabled(false);
    }

    /**
     * Runs on the main thread for every delivered load. The WEEKLY result is also handed to the
     * activity as the merchant list.
     */
    public final void onFeedResult(boolean networkOnly, Collection data) {
        if(Category.WEEKLY.equals(category)) {
            FragmentActivity owner = getActivity();
            if(owner != null && owner instanceof NewLayoutActivity) {
                ((NewLayoutActivity) owner).onMerchantsResult(data);
            }
        }

        // The order matters here. setupLayoutManager returns early on a null adapter and wraps the
        // adapter in its span lookups, so the adapter must exist before it runs, and
        // configureAdapterExtras also needs the adapter attached.
        if(adapter == null) {
            adapter = createAdapter(data);

            setupLayoutManager();
            mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);

            // The location price lookup starts only once, on the first adapter build, and only
            // while the adapter has no query text yet.
            if(!Category.WEEKLY.equals(category) && adapter.getQuery() == null)
                requestLocationFeed(networkOnly);

            configureAdapterExtras();

            // Native ads that finished loading before the adapter existed are handed over here,
            // because onNativeAdLoaded had no adapter to give them to.
            if(adLoader != null && !adLoader.isLoading() && !nativeAds.isEmpty()) {
                refreshNativeAdsInAdapter();
            }

            showTopAd();
        } else {
            // Later loads merge into the existing adapter. When something changed and the first
            // item is fully visible, the list stays at the top; otherwise a button points to the
            // new items and hides itself after 3000 ms.
            boolean didModify = adapter.addItemsIfAbsent(data);
            if(didModify) {
                if (findFirstVisiblePosition() == 0) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mNewCouponsAboveButton.setVisibility(View.VISIBLE);
                    // A Handler without arguments uses the current thread's looper, which is the
                    // main thread here because loadFeed observes on the main thread.
                    new Handler().postDelayed(this::hideNewCouponsAboveButton, 3000L);
                }
            }
            reloadWithState();
        }

        // Happens after the adapter work, so allDeals covers the filtered and sorted result of
        // every load since loadFeed cleared it.
        allDeals.addAll(data);
        setLoadingState(false);
        setRecyclerVisibility(true);
        loading = false;
    }

    public static Boolean alwaysTrue(SourcedData data) {
        return Boolean.TRUE;
    }

    public final void onFeedLoaded(boolean networkOnly, List data) {
        onFeedResult(networkOnly, data);
    }

    /**
     * Does nothing once the fragment is detached, because the bound views may be gone. Passing
     * true swaps the list for the progress bar, and passing false also stops the pull-to-refresh
     * spinner.
     */
    public final void setLoadingState(boolean value) {
        if(!isAdded())
            return;

        mLoadingIndicator.setVisibility(value ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(value ? View.GONE : View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);

        if(!value)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private void setRecyclerVisibility(boolean value) {
        if(!isAdded())
            return;

        mRecyclerView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows only the empty state view. The list, the progress bar and the refresh spinner are all
     * hidden or stopped.
     */
    public final void showEmptyState() {
        emptyStateView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingIndicator.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A NoLocationException gets the no-location state with a retry that reloads. Every other
     * error gets the network-error state. In both cases loading is cleared so the retry can start
     * a new load.
     */
    public final void showLoadError(Throwable error) {
        Logger.logException(new FeedLoadException(error));

        if(error instanceof NoLocationException) {
            emptyStateView.setState(EmptyStateView.State.NO_LOCATION);
            emptyStateView.setReloadButton(R.string.retry, this :: reloadFeed);
        }
        else {
            emptyStateView.setState(R.string.error_network,
                R.drawable.no_connection,
                R.string.retry, this :: onEmptyStateRetry);
        }

        showEmptyState();
        loading = false;
    }

    public final void onEmptyStateRetry(View view) {
        reloadFeed();
    }

    public final void handleFeedResult(SourcedData data) {
        filterDeals((Collection) data.getData());
    }

    /**
     * An empty or null list raises the counter. The first empty result of a load brings it to 1
     * and passes on; a second empty result before the next reset brings it to 2 and throws
     * EmptyResultException, which ends in showLoadError.
     */
    public final void checkEmptyFeedRetry(SourcedData data) {
        if(data.getData() != null && ((Collection) data.getData()).size() > 0)
            return;

        if(retryCount.incrementAndGet() >= 2)
            throw new EmptyResultException();
    }

    /**
     * Uses the stored filterType but no favorites collection, so the favorite step in
     * applyDealFilter never applies to a normal load.
     */
    public final List extractFeedList(SourcedData data) {
        return applyDealFilter(filterType, null, (Collection) data.getData());
    }

    /**
     * Returns at once while another load runs or the fragment is detached.
     */
    public final void loadFeed(final boolean networkOnly) {
        if (loading || !isAdded()) {
            return;
        }

        loading = true;

        // With items already shown, only the pull-to-refresh spinner runs and the list stays
        // visible; on an empty list the full progress view replaces it.
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() != 0) {
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            setLoadingState(true);
        }

        // A network-only load drops the adapter and the filters. onFeedResult then builds a fresh
        // adapter, and registerFilters registers new filters with a fresh blocked-merchant list.
        if (networkOnly) {
            adapter = null;
            clearFilters();
            mRecyclerView.setAdapter(null);
        }

        allDeals.clear();
        retryCount.set(0);
        loadCachedLocation();

        // Runs on io and delivers on the main thread. Filters are registered before the fetch, and
        // only the first result with non-null data is used. handleFeedResult runs before
        // checkEmptyFeedRetry, so filters see the data even when it is empty. Any error, including
        // EmptyResultException and a source that ends without such a result, ends in showLoadError.
        addSubscription(Observable.just(location)
                .doOnNext(this::onLocationLoading)
                .flatMap(cachedLocation -> loadFeedFor(networkOnly, cachedLocation))
                .first(data -> hasResultData((SourcedData) data))
                .doOnNext(data -> handleFeedResult((SourcedData) data))
                .doOnNext(data -> checkEmptyFeedRetry((SourcedData) data))
                .map(data -> extractFeedList((SourcedData) data))
                .doOnNext(data -> sortDeals((List) data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onFeedLoaded(networkOnly, (List) data), error -> showLoadError((Throwable) error))
        );
    }

    /**
     * Accepts any non-null, up-to-date result regardless of source. buildFeedObservable pairs it
     * with isNetworkSatisfied.
     */
    public static Boolean hasValidResult(SourcedData data) {
        return data != null && data.getData() != null && data.isUpToDate();
    }

    /**
     * Weaker than hasValidResult: stale data passes too. loadFeed uses it because
     * buildFeedObservable has already applied its own checks.
     */
    public static Boolean hasResultData(SourcedData data) {
        return data != null && data.getData() != null;
    }

    /**
     * Does not check for null, so it relies on the source never emitting a null result.
     */
    public static Boolean isNetworkSatisfied(boolean networkOnly, SourcedData data) {
        return !networkOnly || data.getDataSource() == SourcedData.DataSource.NETWORK;
    }

    /**
     * Expects merchants to hold lowercased names, since each deal's merchant name is lowercased
     * with the default locale before contains. An empty or null input on either side returns an
     * empty list, not the data.
     */
    public final List filterFavoriteMerchants(final Collection merchants, Collection data) {
        final List adapterDeals = new ArrayList<>();
        if (data == null || data.size() == 0 || merchants == null || merchants.isEmpty())
            return adapterDeals;

        for (final Deal deal : (Collection<Deal>) data) {
            // Deals without a merchant name are never kept, even when merchants would match an
            // empty name.
            if (!deal.hasMerchantName()) {
                continue;
            }

            final String merchant = deal.getMerchant().getName().toLowerCase(Locale.getDefault());
            if (merchants.contains(merchant)) {
                adapterDeals.add(deal);
            }
        }

        return adapterDeals;
    }

    /**
     * Works on a copy of the input. An empty filter returns the copy sorted by sortDeals;
     * otherwise only deals tagged with the lowercased filter remain, in input order, and no sort
     * is applied.
     */
    public final List filterByTag(String filter, Collection data) {
        final List adapterDeals = new ArrayList<>();

        if (data == null || data.size() == 0)
            return adapterDeals;

        adapterDeals.addAll(data);

        if (TextUtils.isEmpty(filter)) {
            sortDeals(adapterDeals);
            return adapterDeals;
        }

        final String tag = filter.toLowerCase(Locale.getDefault());

        for (Iterator it = adapterDeals.iterator(); it.hasNext(); ) {
            if (!((Deal) it.next()).hasTag(tag))
                it.remove();
        }

        return adapterDeals;
    }

    /**
     * Returns a new list ordered by dealEndComparator, or an empty list for null or empty input.
     */
    public final List sortByExpiration(Collection data) {
        final List adapterDeals = new ArrayList<>();

        if (data == null || data.size() == 0)
            return adapterDeals;

        adapterDeals.addAll(data);
        sortSafely(adapterDeals, dealEndComparator);
        return adapterDeals;
    }

    /**
     * Always returns a new list or the shared empty list, and never the input collection. A
     * filterable category either sorts by expiration (EXPIRATION) or keeps only deals tagged with
     * the filter's enum name.
     */
    public final List applyDealFilter(String filterTag, Collection favorites, Collection data) {
        if (data == null || data.isEmpty())
            return Collections.emptyList();

        List results = new ArrayList<>(data);

        if (category != null && category.isFilterable()) {

            if (Filter.EXPIRATION.equals(category.getFilter())) {
                results = sortByExpiration(data);
            } else {
                results = filterByTag(category.getFilter().name(), data);
            }
        }

        // The favorites parameter, not the field, decides this step. For example, filterTag
        // "favorite" with favorites {"target"} keeps only deals whose lowercased merchant is
        // "target"; a null or empty collection leaves the results unchanged.
        if (filterTag != null && Filter.FAVORITE.name().equalsIgnoreCase(filterTag) &&
                favorites != null && !favorites.isEmpty()) {
            results = filterFavoriteMerchants(favorites, results);
        }

        return results;
    }

    /**
     * Runs the in-memory search over allDeals on every keystroke, then decides whether to look up
     * related stores or move the search to the WEEKLY tab.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        if (s != null) {
            searchQuerySubject.onNext(s.toString());
        }

        if (!isAdded()) {
            return;
        }

        // Without loaded deals or an adapter, the text only reaches searchQuerySubject. Otherwise
        // the adapter is replaced with the matches and the related-stores area is reset until
        // loadRelatedStores fills it again.
        if (allDeals.size() != 0 && adapter != null) {
            final List filteredDeals = filterBySearch(allDeals, s.toString());
            adapter.addItems(filteredDeals);
            mRecyclerView.scrollToPosition(0);
            mSearchNotFoundView.setVisibility(filteredDeals.size() > 0 ? View.GONE : View.VISIBLE);
            updateSearchNotFound(s.toString());
            mSearchRelatedStoresTitleView.setVisibility(View.GONE);
            mRelatedStoresRecyclerView.setVisibility(View.GONE);
            mRelatedStoresLoadingIndicatorView.setVisibility(View.GONE);

            searchActive = true;

            final LatLng cachedLocation = location;
            double latitude = cachedLocation == null ? 0.0 : cachedLocation.latitude;
            double longitude = cachedLocation != null ? cachedLocation.longitude : 0.0;

            // Related stores are looked up only when no deal matched, the text has at least 3
            // characters, and it exactly equals a line from the "search_suggestions" asset. For
            // example, "pizza" qualifies only if that line exists. Otherwise a null query makes
            // loadRelatedStores clear its adapter.
            final String query;
            if (filteredDeals.size() == 0 && s.length() >= 3
                    && searchSuggestions.contains(s.toString())) {
                query = s.toString();
            } else {
                query = null;
            }

            loadRelatedStores(latitude, longitude, query);

            // In the WEEKLY tab, text that is not a suggestion stops here, so the tab switch below
            // is never reached from WEEKLY itself.
            if (!searchSuggestions.contains(s.toString()) && Category.WEEKLY.equals(category)) {
                return;
            }

            final List merchants = ((NewLayoutActivity) getActivity()).getNormalizedMerchantNames();
            // Lowercased with spaces removed, so "Best Buy" is compared as "bestbuy" against the
            // activity's normalized merchant names.
            final String queryTerm = s.toString().toLowerCase(Locale.getDefault()).replace(" ", "");

            // A query with no match here that names a known merchant is moved to the WEEKLY tab
            // with the original text, except from the BLACKFRIDAY and WEEKLY tabs.
            if (s.length() > 0 && filteredDeals.size() == 0 && !Category.BLACKFRIDAY.equals(category) &&
                    !Category.WEEKLY.equals(category) && merchants != null && merchants.contains(queryTerm)) {
                ((NewLayoutActivity) getActivity()).selectTabAndSearch(Category.WEEKLY, s.toString());
            }
        }
    }

    /**
     * The store lookup lowercases the text the same way storeMap keys are stored. An empty value
     * hides the add-to-notifications suggestion but leaves the not-found text as it was.
     */
    public final void updateSearchNotFound(String value) {
        boolean foundValue = false;
        if (!TextUtils.isEmpty(value)) {
            final String merchantKey = value.toLowerCase(Locale.getDefault());
            foundValue = storeMap != null && storeMap.containsKey(merchantKey);
        }

        searchQuery = value;
        if (!TextUtils.isEmpty(value)) {
            mSearchNotFoundView.setText(String.format(getString(R.string.no_results_search), value, value));
        }

        // The query is HTML-encoded before Html.fromHtml, so markup characters typed by the user
        // show as text instead of formatting the suggestion.
        if (!TextUtils.isEmpty(value) && !foundValue) {
            mAddNotificationSuggestionView.setText(Html
                    .fromHtml(String.format(getString(R.string.add_search), TextUtils.htmlEncode(value))));
            mAddNotificationSuggestionContainer.setVisibility(View.VISIBLE);
        } else {
            mAddNotificationSuggestionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current query as a notification keyword, confirms with a snackbar, and reloads
     * storeMap so the next updateSearchNotFound sees the change.
     */
    @OnClick(R.id.search_notifications_suggestion)
    public void onAddToNotificationsClick() {
        if (!TextUtils.isEmpty(searchQuery) && getView() != null) {
            CouponUtils.saveKeyword(searchQuery, getContext(), true);
            mAddNotificationSuggestionContainer.setVisibility(View.GONE);
            Snackbar.make(getView(), String.format(getString(R.string.added_notifications), searchQuery), Snackbar.LENGTH_SHORT).show();
            loadStoreMap();
        }
    }

    /**
     * Loads on io and replaces storeMap on the main thread. Errors are logged, and the previous
     * map stays in place.
     */
    public final void loadStoreMap() {
        addSubscription(CouponStore.loadStoreMap(true, getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> setStoreMap((Map) map), error -> Logger.logException(error)));
    }

    /**
     * Both sides are lowercased and stripped of spaces. For example, "Free Ship" becomes
     * "freeship" and matches the title "FREE shipping today". Only the MATCHUPS category also
     * matches on merchant name, and the matches are then passed through sortDeals.
     */
    public final List filterBySearch(Collection data, String value) {
        final List adapterDeals = new ArrayList<>();
        final String search = value.toLowerCase(Locale.getDefault()).replace(" ", "");

        for (Deal deal : (Collection<Deal>) data) {
            final String title = deal.getTitle().toLowerCase(Locale.getDefault()).replace(" ", "");

            if (title.contains(search)) {
                adapterDeals.add(deal);
                continue;
            }

            if (category == Category.MATCHUPS && deal.hasMerchantName()
                    && deal.getMerchant().getName().toLowerCase(Locale.getDefault()).contains(search)) {
                adapterDeals.add(deal);
            }
        }

        sortDeals(adapterDeals);
        return adapterDeals;
    }

    /**
     * The text adapter is used only when the preference is on and the category is a main feed;
     * every other case gets the card adapter, configured here with its listeners and cards.
     */
    public final DealListView createAdapter(Collection data) {
        if(useTextLayout && category != null && category.isMainFeed())
        {
            final NewLayoutTextAdapter textAdapter = new NewLayoutTextAdapter(requireActivity(),
                    this, data, favorites);
            textAdapter.setRetryAction(this :: onAdSubscriptionBannerClick);
            return textAdapter;
        }

        final NewLayoutAdapter dealsAdapter = new NewLayoutAdapter(getActivity(), category, data, favorites, storesByName);

        dealsAdapter.setCalendarIconRes(R.drawable.ic_today_white_24dp);
        dealsAdapter.setListener(this);
        dealsAdapter.setFooterEnabled(Category.LATEST == category && preferences.isFirstUser());
        dealsAdapter.setNotificationsCardEnabled(!CouponUtils.areNotificationsAllowed(notificationManager, preferences)
                && !preferences.isHideNotificationsBanner() && Category.LATEST == category);

        dealsAdapter.setFooterClickListener(this :: onAdSubscriptionBannerClick);
        dealsAdapter.setProductClickAction(this :: onProductClick);
        dealsAdapter.setEnableNotificationsAction(this :: onNotificationsEnable);

        if(Category.LATEST == category) {
            List deals = getActivityDealList();
            if(deals != null) {
                dealsAdapter.setGrouponDeals(deals);
                dealsAdapter.setGrouponDealAction(this :: onGrouponDealClick);
            }
        }

        // The hidden count comes from the base class's HiddenDealFilter. With 40 hidden and 60
        // shown, 40 * 100 / 100 = 40%, which is above 30 and enables the banner at position ten;
        // 20 hidden and 80 shown gives 20%, which does not.
        if(Category.LATEST == category && data.size() > 0) {
            int hiddenCount = getFilteredCount(HiddenDealFilter.class);
            double hiddenPercent = (double) (hiddenCount * 100) / (hiddenCount + data.size());
            if(hiddenPercent > 30.0d) {
                dealsAdapter.setBannerAtTenEnabled(true);
            }
        }

        // Copies the span lookup of whatever layout manager is currently attached. On a first
        // build that may still be a previous one, and setupLayoutManager later sets the adapter's
        // span lookup again.
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if(lm instanceof GridLayoutManager) {
            dealsAdapter.setSpanSizeLookup(((GridLayoutManager) lm).getSpanSizeLookup());
        }

        return dealsAdapter;
    }

    /**
     * Keeps enabled banners whose id is not in the persisted dismissed set. Only the card adapter
     * shows them, and it also gets the click and dismiss actions.
     */
    public final void setupFeedBanners(List mixedBanners) {
        List banners = new ArrayList<>();
        final Set dismissed = preferences.getDynamicBannerDismissed();

        for(FenmeLioBanner banner : (List<FenmeLioBanner>) mixedBanners) {
            if(banner.getEnabled() && (dismissed == null || !dismissed.contains(banner.getId())))
                banners.add(banner);
        }

        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).setBannerClickAction(this :: onBannerClicked);
            ((NewLayoutAdapter) adapter).setBannerDismissAction(this :: onBannerDismissed);
            ((NewLayoutAdapter) adapter).setDynamicBanners(banners);
        }
    }

    /**
     * A link starting with "#" means an in-app target. "#OPEN_SEARCH" (any case) opens search;
     * "#WEEKLY" becomes Category.valueOf("WEEKLY") and selects that tab; an unknown name throws
     * IllegalArgumentException, which is logged. Other links open in the internal browser or
     * externally, as the banner specifies.
     */
    public final void onBannerClicked(FenmeLioBanner banner) {
        BannerClickBehaviour action = banner.getClickAction();
        if(action == null)
            return;

        String link = action.getLink();
        if(link.startsWith("#")) {
            if("#OPEN_SEARCH".equalsIgnoreCase(link)) {
                ((NewLayoutActivity)requireActivity()).onSearchRequested();
                return;
            }

            try {
                Category target = Category.valueOf(link.substring(1));
                ((NewLayoutActivity) requireActivity()).selectTab(target);
            } catch(Throwable error) {
                Logger.logException(error);
            }
        } else {
            if(action.getInternalBrowser()) {
                startActivity(InternalWebBrowserActivity.
                        Companion.newIntent(link, requireContext()));
            } else {
                AppUtils.openUrl(requireContext(), link);
            }
        }
    }

    /**
     * Removes the banner from the adapter and persists its id, so setupFeedBanners skips it on
     * later builds.
     */
    public final void onBannerDismissed(FenmeLioBanner banner) {
        ((NewLayoutAdapter)adapter).removeBanner(banner);
        preferences.addDynamicBannerDismissed(banner.getId());
    }

    /**
     * The list is changed in place. FAVORITES drops every deal whose merchant is not a favorite,
     * ALPHABETICAL sorts by merchant name, and every other category keeps the given order.
     */
    public final void sortDeals(List data) {
        if (data == null) {
            return;
        }

        if (category == Category.FAVORITES) {
            filterFavoriteDeals(data);
            return;
        }

        if (category == Category.ALPHABETICAL) {
            sortSafely(data, new MerchantNameComparator());
        }
    }

    /**
     * Any exception from the sort is caught and dropped, so callers never see a sorting failure
     * and carry on with the list as it is.
     */
    public final void sortSafely(List data, Comparator comparator) {
        try {
            Collections.sort(data, comparator);
        } catch (Throwable ignored) {

        }
    }

    /**
     * With a null favorites map the list is kept whole. Otherwise deals without a merchant name,
     * or whose lowercased merchant is not a key, are removed through the iterator. An exception,
     * for example from a list that cannot remove, is logged.
     */
    public final void filterFavoriteDeals(List data) {
        if (favorites == null) {
            return;
        }

        try {
            for (final Iterator it = data.iterator(); it.hasNext(); ) {
                final Deal deal = (Deal) it.next();
                if (!deal.hasMerchantName()
                        || !favorites.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()))) {
                    it.remove();
                }
            }
        } catch (Throwable error) {
            Logger.logException(error);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Pull-to-refresh always reloads from the network only, and it restarts the activity's ad only
     * when the remote flag asks for it.
     */
    @Override
    public void onRefresh() {
        loadFeed(true);

        if(remoteFlags.shouldReloadAdOnRefresh())
            ((NewLayoutActivity) requireActivity()).restartAd(true);
    }

    private void reloadFeed() {
        loadFeed(false);
    }

    /**
     * Scrolls the feed to the store passed in the launching intent, if any
     */
    public final void reloadWithState() {
        Intent intent = getActivity().getIntent();
        if (intent != null && adapter != null) {
            String storeName = intent.getStringExtra("extra_store_name");
            if (!TextUtils.isEmpty(storeName)) {
                // The store name goes through normalizeKeyword before the lookup. A result of -1
                // means the store is not in the adapter, and the list does not scroll.
                int position = adapter.indexOfItem(CouponUtils.normalizeKeyword(storeName));
                if (position > -1) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Assumes the host is always a NewLayoutActivity; the cast does not check.
     */
    @Override
    public void onPause() {
        ((NewLayoutActivity) getActivity()).onFragmentPaused(this);
        super.onPause();
    }

    /**
     * Re-reads the text layout preference, hides a leftover new-coupons button, drops the
     * notifications card once notifications are allowed, and reloads storeMap.
     */
    @Override
    public void onResume() {
        super.onResume();
        useTextLayout = preferences.isUseNewTextLayout();
        if (mNewCouponsAboveButton != null && mNewCouponsAboveButton.getVisibility() == View.VISIBLE) {
            mNewCouponsAboveButton.setVisibility(View.GONE);
        }
        if (adapter != null && adapter instanceof NewLayoutAdapter
                && CouponUtils.areNotificationsAllowed(notificationManager, preferences)) {
            ((NewLayoutAdapter) adapter).setNotificationsCardEnabled(false);
        }
        loadStoreMap();
        // A one-pixel scroll, when the list can move, runs the onScrolled callbacks. That feeds
        // productSearchSubject and lets the ad position check run again after returning to the
        // screen.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.scrollBy(0, 1);
        }
    }

    /**
     * An empty filter only detaches the related-stores adapter, so the next showRelatedStores
     * starts a new one instead of adding to stale results.
     */
    public final void loadRelatedStores(double latitude, double longitude, String filter) {
        if(TextUtils.isEmpty(filter)) {
            mRelatedStoresRecyclerView.setAdapter(null);
            return;
        }

        mSearchRelatedStoresTitleView.setVisibility(View.GONE);
        mRelatedStoresRecyclerView.setVisibility(View.GONE);
        mRelatedStoresLoadingIndicatorView.setVisibility(View.VISIBLE);
        mSearchRelatedStoresTitleView.setText(String.format(getString(R.string.title_related_stores), filter));

        // Empty product lists are dropped, and takeLast(1) delivers only the last non-empty one
        // after the source completes. If every emission is empty, nothing reaches the subscriber.
        addSubscription(productRepository.getProductsNear(latitude, longitude, filter)
                .subscribeOn(Schedulers.io())
                .map(data -> ((SourcedData) data).getData())
                .filter(data -> isNonEmpty((Collection) data))
                .takeLast(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onRelatedCouponsLoaded(filter, (Collection) data),
                        error -> onRelatedStoresError((Throwable) error)));
    }

    /**
     * A failed lookup is logged and answered with a normal feed reload.
     */
    public final void onRelatedStoresError(Throwable error) {
        Logger.logExceptionForTag(TAG2, error);
        reloadFeed();
    }

    /**
     * Copies the collection into a new list before handing it to showRelatedStores.
     */
    public final void onRelatedCouponsLoaded(String query, Collection relatedCoupons) {
        Logger.debug(TAG2, "Related coupons are loaded: " + relatedCoupons.size());
        showRelatedStores(query, new ArrayList<>(relatedCoupons));
    }

    /**
     * The title says related stores when new or existing items are present, and no related stores
     * otherwise. The first call creates the details adapter, and later calls append to it. The
     * title and list are shown by the total count, and the spinner always stops.
     */
    public final void showRelatedStores(final String query, List relatedCoupons) {
        mSearchRelatedStoresTitleView.setText(String.format(getString(relatedCoupons.size() > 0 || mRelatedStoresRecyclerView.getAdapter() != null && mRelatedStoresRecyclerView.getAdapter().getItemCount() > 0 ? R.string.title_related_stores :
                R.string.title_no_related_stores), query));

        if (mRelatedStoresRecyclerView.getAdapter() == null) {
            mRelatedStoresRecyclerView.setAdapter(new NewLayoutDetailsAdapter(getActivity(), relatedCoupons));
        } else {
            ((NewLayoutDetailsAdapter) mRelatedStoresRecyclerView.getAdapter()).addDeals(relatedCoupons);
        }

        final int itemCount = mRelatedStoresRecyclerView.getAdapter().getItemCount();
        mSearchRelatedStoresTitleView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        mRelatedStoresRecyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        mRelatedStoresLoadingIndicatorView.setVisibility(View.GONE);
    }

    /**
     * ButterKnife.bind has to run before any bound view is used. The rest of this method and every
     * later view access rely on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRelatedStoresRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Paging the related-stores grid adds no new data: it calls showRelatedStores with an
        // empty list, which only refreshes the title and visibility.
        mRelatedStoresRecyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                if (searchActive) {
                    showRelatedStores(searchQuery, new ArrayList<>());
                }
            }
        });

        emptyStateView.setController(emptyStateController);

        // Only main feeds get the scroll listeners, so ad stops, end-of-list dialogs and product
        // lookups never run in the other categories.
        if(category != null && category.isMainFeed()) {
            mRecyclerView.addOnScrollListener(scrollListener);
            mRecyclerView.addOnScrollListener(new ObserverScrollListener(productSearchSubject));
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAddNotificationSuggestionView.setPaintFlags(mAddNotificationSuggestionView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Records the product as recently viewed, then opens its details screen with the merchant name
     * and search term as extras.
     */
    public final void onProductClick(Product product) {
        logDealOpen(product);
        app.analytics2.Analytics.EmbeddedEvents.instance.onProductFromCouponClicked();
        Intent intent = new Intent(requireContext(), ProductDetailsActivity.class);
        Logger.debug(TAG2, "onProductClick: " + product.getSearchTerm());
        intent.putExtra("extra_store_name", product.getMerchantName());
        intent.putExtra("extra_search_term", product.getSearchTerm());
        startActivity(intent);
    }

    /**
     * Jumps to the first item and hides the button. Without an attached adapter the click is
     * ignored.
     */
    @OnClick(R.id.feed_above_button)
    public void onNewCouponsAboveClick() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null)
            return;

        mNewCouponsAboveButton.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Runs from a delayed post, so it checks isAdded because the fragment may have been detached
     * in the meantime.
     */
    public final void hideNewCouponsAboveButton() {
        if (isAdded() && mNewCouponsAboveButton != null) {
            mNewCouponsAboveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the given collection in place and returns it. A deal is removed only when its exact
     * merchant name is in the blocked set; deals without a merchant or name are kept.
     */
    public final Collection removeBlockedDeals(Collection value) {
        if(value.size() == 0)
            return value;

        final Set blockedMerchants = CouponStore.getBlockedMerchants(getContext());
        for (final Iterator it = value.iterator(); it.hasNext(); ) {
            final Deal deal = (Deal) it.next();
            final Merchant merchant = deal.getMerchant();
            if (merchant == null || TextUtils.isEmpty(merchant.getName())) {
                continue;
            }

            if (blockedMerchants.contains(merchant.getName())) {
                it.remove();
            }
        }

        return value;
    }

    /**
     * WEEKLY deals open their URL directly. Elsewhere, the first time shows a one-time choice
     * between in-app coupon browsing and opening the URL directly, and later taps use
     * CouponUtils.openLink.
     */
    @Override
    public void onDealHidden(Deal deal) {
        if(Category.WEEKLY.equals(category)) {
            AppUtils.openUrl(getContext(), deal.getUrl());
            return;
        }

        if (preferences.isLinkBrowseFirstTime()) {
            preferences.setLinkBrowseFirstTime(false);
            new MaterialDialog.Builder(getContext())
                    .title(R.string.dialog_title_browse_choice)
                    .content(R.string.dialog_message_browse_choice)
                    .negativeText(R.string.dialog_positive_browse_choice)
                    .positiveText(R.string.dialog_negative_browse_choice)
                    .onNegative((dialog, which) -> openCouponBrowse(deal, dialog, which))
                    .onPositive((dialog, which) -> openDealUrlDirectly(deal, dialog, which))
                    .build().show();
            return;
        }

        CouponUtils.openLink(getContext(), deal.getUrl());
    }

    public final void onRateDialogPositive(MaterialDialog dialog, DialogAction which) {
        if(getActivity() != null && getActivity() instanceof NewLayoutActivity) {
            ((NewLayoutActivity) getActivity()).openAppStorePage(null);
        }
    }

    /**
     * Stores the choice to handle links in the app, then opens the coupon browser for the deal
     * URL.
     */
    public final void openCouponBrowse(Deal deal, MaterialDialog dialog, DialogAction which) {
        preferences.setShouldHandleLinks(true);
        CouponCodeBrowseActivity.launch(getContext(), deal.getUrl(), null, null, null);
    }

    /**
     * Stores the choice not to handle links in the app, then opens the deal URL externally.
     */
    public final void openDealUrlDirectly(Deal deal, MaterialDialog dialog, DialogAction which) {
        preferences.setShouldHandleLinks(false);
        AppUtils.openUrl(getContext(), deal.getUrl());
    }

    /**
     * Despite the name, this toggles the favorite state and returns the new one. It assumes the
     * deal has a merchant name, and a detached fragment always returns false without changing
     * anything.
     */
    @Override
    public boolean isDealLiked(Deal deal) {
        if(!isAdded())
            return false;

        final String shareTitle = String.format(getString(R.string.share_template), deal.getTitle(), deal.getUrl());

        final StoreTopicSubscriber subscriber = StoreTopicSubscriber.getInstance(FirebaseMessaging.getInstance());

        boolean liked;
        // A null favorites map is treated like an existing favorite, so the merchant is removed
        // and unsubscribed. Otherwise the merchant is saved through DealHelper and subscribed to
        // its messaging topic.
        if(favorites == null || favorites.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()))) {
            CouponStore.removeFavorite(requireContext(), deal.getMerchant().getName(), shareTitle);
            subscriber.unsubscribeFromStore(deal.getMerchant().getName());

            app.analytics2.Analytics.FeedEvents.instance.onDislikedFromFeed();
            liked = false;
        } else {
            DealHelper.notifyDeal(requireActivity(), deal);

            subscriber.subscribeToStore(deal.getMerchant().getName());

            app.analytics2.Analytics.FeedEvents.instance.onLikedFromFeed();
            liked = true;
        }

        // A "like" event goes to the server only for a newly liked deal and a signed-in user.
        // Removing a favorite sends nothing.
        if(liked && firebaseAuth.getCurrentUser() != null) {
            final UserEvent event = new UserEvent(
                    firebaseAuth.getCurrentUser().getUid(), "like", deal.getId(),
                    advertisingIdProvider.getAdvertisingId(), deal.getMerchantName(),
                    deal.getCategories());

            addSubscription(userEventService.send(event)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NewLayoutFragment::onLikeEventLogged, Logger :: logException));
        }

        final DealStorage storage = new FavorAdapter.Builder(requireContext())
                .build().create(DealStorage.class);

        // The first-favorite explanation shows once. The storage flag is cleared right after, so
        // the check skips it on every later like or unlike.
        if(!storage.isFirstTimeLike()) {
            return liked;
        }

        new MaterialDialog.Builder(requireContext())
                .title(R.string.first_time_favorite)
                .content(String.format(getString(R.string.first_time_favorite_msg), deal.getMerchant().getName()))
                .positiveText(R.string.ok)
                .build().show();
        storage.setFirstTimeLike(false);

        return liked;
    }

    public static void onLikeEventLogged() {}

    /**
     * Sends nothing without a signed-in user. The completion callback does nothing, and errors are
     * only logged.
     */
    public final void logUserEvent(String action, Deal deal) {
        final FirebaseUser user = firebaseAuth.getCurrentUser();
        if(user == null) {
            return;
        }

        final UserEvent event = new UserEvent(
                user.getUid(), action, deal.getId(),
                advertisingIdProvider.getAdvertisingId(),
                deal.getMerchantName(), deal.getCategories());

        addSubscription(userEventService.send(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewLayoutFragment::onUserEventLogged, Logger :: logException));
    }

    public static void onUserEventLogged() {}

    /**
     * Outside NewLayoutActivity the deal's coupons dialog is not shown.
     */
    @Override
    public void onDealSaved(Deal deal) {
        final FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity)
			((NewLayoutActivity)activity).showDealCouponsDialog(deal);
    }

    /**
     * The rating dialog shows when there is no wrapper, or the wrapper allows personalised
     * content.
     */
    @Override
    public void onGiveawayClicked(Giveaway giveaway) {
        if(dealsWrapper == null || dealsWrapper.isDisplayPersonalisedContent()) {
            RatingDialog.createBuilder(getActivity()).setRatingListener(this :: onRateDialogPositive).show();
        }
    }

    /**
     * Switches to the tab that matches the ad type. Any other ClickableTabAd is ignored.
     */
    @Override
    public void onTabAdClicked(ClickableTabAd ad) {
        if (ad instanceof BlackFridayTabAd) {
            ((NewLayoutActivity) getActivity()).selectTab(Category.BLACKFRIDAY);
        } else if (ad instanceof MatchupsTabAd) {
            ((NewLayoutActivity) getActivity()).selectTab(Category.MATCHUPS);
        }
    }

    /**
     * Records the click first. If notifications are already allowed, the card is dropped with a
     * toast; otherwise a dialog leads to the app settings screen.
     */
    @Override
    public void onNotificationsEnable() {
        preferences.setNotificationsBannerClicked(true);
        if (CouponUtils.areNotificationsAllowed(notificationManager, preferences)) {
            Toast.makeText(getContext(), R.string.notifications_enabled, Toast.LENGTH_LONG).show();
            ((NewLayoutAdapter) adapter).setNotificationsCardEnabled(false);
        } else {
            PermissionRequestMaterialDialog.createBuilder(requireActivity())
                    .setHideNegativeButton(true)
                    .setAnimationRes(R.raw.notifications)
                    .setIconRes(R.drawable.ic_notifications)
                    .setMessageRes(R.string.notification_permission_message)
                    .title(R.string.notification_permission_title)
                    .positiveText(R.string.notification_permission_enable)
                    .onPositive(this::onNotificationPermissionConfirmed)
                    .build().show();
        }
    }

    public final void onNotificationPermissionConfirmed(MaterialDialog dialog, DialogAction which) {
        CouponUtils.openAppSettings(requireContext());
    }

    /**
     * A deal whose store has auto promo opens its codes in the activity. Every other deal gets a
     * copy dialog with a text built from its own fields.
     */
    @Override
    public void onDealLongPressed(Deal deal) {
        final StoreV2 store = findStoreForDeal(deal);
        if(store != null && store.getAutoPromo()) {
            final FragmentActivity activity = getActivity();
            if(activity instanceof NewLayoutActivity)
                ((NewLayoutActivity) activity).openDealCodes(deal, store.getName(),
                        store.getAffiliateUrl(), false);
            return;
        }

        final StringBuilder sb = new StringBuilder();

        // Uses the first non-empty of big description, description and title, then appends " - "
        // and the URL when one is set. Without any of the three, no dialog is shown.
        if(!TextUtils.isEmpty(deal.getBigDescription())) {
            sb.append(deal.getBigDescription());
        } else if(!TextUtils.isEmpty(deal.getDescription())) {
            sb.append(deal.getDescription());
        } else if(!TextUtils.isEmpty(deal.getTitle())) {
            sb.append(deal.getTitle());
        } else {
            return;
        }

        if(!TextUtils.isEmpty(deal.getUrl())) {
            sb.append(" - ").append(deal.getUrl());
        }

        new MaterialDialog.Builder(getActivity())
                .title(R.string.copy_to_board)
                .content(R.string.copy_to_dialog)
                .positiveText(R.string.copy)
                .negativeText(R.string.deal_share)
                .onPositive((dialog, which) -> shareDealText(sb, dialog, which))
                .build().show();
    }

    /**
     * Copies the prepared text to the clipboard and confirms with a short toast.
     */
    public final void shareDealText(final StringBuilder sb, MaterialDialog dialog, DialogAction which) {
        CouponUtils.copyToClipboard(getActivity(), sb.toString());
        Toast.makeText(getActivity(), R.string.copy_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * An image deal opens a popup unless its merchant is in PromoKeywords. A deal with embedded
     * coupons opens the coupons dialog, and any other deal follows the onDealHidden link flow.
     */
    @Override
    public void onDealShared(Deal deal) {
        if(deal.hasImage() && !PromoKeywords.keywords.contains(deal.getMerchant().getName())) {
            DealPopupMaterialDialog.create(getContext(), deal).show();
            return;
        }

        if(deal.hasEmbeddedCoupons()) {
            onDealSaved(deal);
            return;
        }

        onDealHidden(deal);
    }

    /**
     * Shares the deal, then logs it as a "share_deal" user event and a feed analytics event.
     */
    @Override
    public void onDealShareClicked(Deal deal) {
        CouponUtils.shareDeal(deal, productRepository, requireContext());
        logUserEvent("share_deal", deal);
        app.analytics2.Analytics.FeedEvents.instance.onShareClicked();
    }

    /**
     * Posting DetailsScreenOpenEvent also reaches this fragment's own handler while it is
     * registered.
     */
    @Override
    public void onDealActionClicked(boolean expand, Deal value, View view) {
        EventBus.getDefault().post(new DetailsScreenOpenEvent());

        app.analytics2.Analytics.FeedEvents.instance.onClickedFromFeed();

        // A deal with no image and either no URL or a URL under the fixed deals prefix goes to the
        // store's codes when the store has auto promo, skipping the details screen.
        if(!value.hasImage() && (!value.hasUrl() || value.getUrl().startsWith("https://deals.example")
            )) {
            final StoreV2 store = findStoreForDeal(value);
            if(store != null && store.getAutoPromo()) {
                final FragmentActivity activity = getActivity();
                if(activity instanceof NewLayoutActivity)
                    ((NewLayoutActivity)activity).openDealCodes(value, store.getName(),
                            store.getAffiliateUrl(), false);
                return;
            }
        }

        // Missing values are logged as the literal "empty" so that every parameter is present in
        // the event.
        final String advertisingId = AdvertisingIdProvider.getInstance(getActivity()).getAdvertisingId();
        Analytics.getInstance().logEvent(new Event.Builder("Coupon_Click")
            .addParameter("merchant", value.hasMerchantName() ? value.getMerchant().getName() : "empty")
            .addParameter("lat", location == null ? "empty" : String.valueOf(location.latitude))
            .addParameter("lng", location == null ? "empty" : String.valueOf(location.longitude))
            .addParameter("adID", advertisingId == null ? "empty" : advertisingId).build());

        Intent intent = new Intent(getContext(), NewLayoutDetailsSecondActivity.class);
        intent.putExtra("deal", (Parcelable) value);
        intent.putExtra("expand_view", expand);

        View imageView = null;
        if(view != null)
            imageView = view.findViewById(R.id.image);

        // The shared-element transition only runs when the tapped card's image has a drawable;
        // otherwise the details screen opens plainly. Either way request code 1000 lets
        // onActivityResult match the reply.
        if(imageView != null &&
                ((ImageView) imageView).getDrawable() != null) {
            startActivityForResult(intent, 1000, ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), view, "item").toBundle());
        } else {
            startActivityForResult(intent, 1000);
        }
    }

    /** The store marker of the text layout opens the deal as a tap on its card does. */
    @Override
    public void onDealOpened(Deal deal) {
        onDealActionClicked(false, deal, null);
    }

    @Override
    public void onDealCalendarClicked(Deal deal) {
        final FragmentActivity owner = getActivity();
        if(owner instanceof NewLayoutActivity && deal != null) {
            logUserEvent("add_calendar", deal);
            ((NewLayoutActivity)owner).addToCalendar(deal);
        }
        app.analytics2.Analytics.FeedEvents.instance.onCalendarClicked();
    }

    /**
     * Looks up the store by the merchant's search key when it has one. Otherwise it uses the
     * lowercased name with spaces removed, so "Best Buy" becomes "bestbuy". Returns null for a deal
     * without a merchant and outside NewLayoutActivity.
     */
    public final StoreV2 findStoreForDeal(Deal deal) {
        if(deal.getMerchant() == null)
            return null;
        boolean searchEmpty = TextUtils.isEmpty(deal.getMerchant().getSearch());

        Merchant merchant = deal.getMerchant();
        final String storeName = searchEmpty ? merchant.getName()
                .toLowerCase().replaceAll(" ", "") :
                merchant.getSearch();

        // The cast assumes the activity's map holds StoreV2 values.
        return (StoreV2) getActivityStoreMap().get(storeName);
    }

    /**
     * Stores the deal as recently viewed on io. Success does nothing, and errors are only logged.
     */
    private void logDealOpen(Deal deal) {
        Logger.debug(TAG2, "Logging deal open: " + deal);
        addSubscription(recentlyViewedRepository.saveRecent(deal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewLayoutFragment::onDealOpenLogged, Logger :: logException));
    }

    public static void onDealOpenLogged() {}

    /**
     * Only a reply to request 1000 with result code 10 and a "deal" extra updates the adapter's
     * copy of that deal; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null || requestCode != 1000 || resultCode != 10)
            return;

        Deal deal = (Deal) data.getParcelableExtra("deal");
        if(adapter == null || deal == null)
            return;

        adapter.updateDeal(deal);
    }

    public final void setStoreMap(Map map) {
        this.storeMap = map;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * A location is taken only once the adapter exists, and only when none is known yet or the
     * user picked it manually. WEEKLY and feeds with query text keep theirs. Nothing is reloaded
     * here.
     */
    @Subscribe
    public void onEvent(LocationUpdateEvent event) {
        Logger.debug(getTag(), "Got location event mCachedLocation");
        if(adapter == null)
            return;
        if(location != null && !event.getManuallySelected())
            return;
        if(category != Category.WEEKLY && TextUtils.isEmpty(adapter.getQuery())) {
            location = event.getLocation();
        }
    }

    /**
     * The cached location always overwrites the current one. Only the first location for a LATEST
     * adapter removes the location banner, starts the network-only price lookup and redraws the
     * list.
     */
    @Subscribe
    public void onEvent(CachedLocationUpdateEvent event) {
        Logger.debug(getTag(), "Got location update event mCachedLocation");
        boolean update = location == null;
        location = event.getCachedLocation();
        if(update && category == Category.LATEST && adapter != null) {
            adapter.showBanner(null);
            requestLocationFeed(true);
            ((RecyclerView.Adapter)adapter).notifyDataSetChanged();
        }
    }

    /**
     * filterType is stored before the checks, so a filter chosen before any deals load still
     * applies to the next load through extractFeedList.
     */
    @Subscribe
    public void onEvent(CouponsFilterEvent event) {
        filterType = event.getFilter();
        if(!isAdded() || adapter == null || allDeals.size() == 0) {
            return;
        }
        final List filteredDeals = applyDealFilter(event.getFilter(), event.getData(), allDeals);
        adapter.addItems(filteredDeals);
        emptyStateView.setVisibility(filteredDeals.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only main feeds (or a null category) whose wrapper uses the "details" or "first_occurrence"
     * ad behaviour set the flag.
     */
    @Subscribe
    public void onEvent(DetailsScreenOpenEvent event) {
        if(!isAdded() || detailsOpened || dealsWrapper == null)
            return;

        if((category == null || category.isMainFeed()) && (dealsWrapper.isAdBehavior("details") ||
                dealsWrapper.isAdBehavior("first_occurrence"))) {
            detailsOpened = true;
        }
    }

    /**
     * FAVORITES reloads from the network so the changed favorites are fetched again. Every other
     * category only redraws the existing items.
     */
    @Subscribe
    public void onEvent(BlockedMerchantChecker.UpdateEvent event) {
        if(!isAdded() || adapter == null || mRecyclerView == null || mRecyclerView.getAdapter() == null)
            return;
        if(category == Category.FAVORITES) {
            loadFeed(true);
            return;
        }

        // When this fragment's category is the activity's current category, nothing is redrawn
        // here.
        if(category == ((NewLayoutActivity)getActivity()).getCurrentCategory())
            return;

        // The range count is last - first, so first 3 and last 7 refresh positions 3 to 6. The
        // full notifyDataSetChanged below runs either way.
        if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            if(first >= 0 && first < mRecyclerView.getAdapter().getItemCount())
                mRecyclerView.getAdapter().notifyItemRangeChanged(first, (last - first));
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Fills the adapter's query only while it has none, so a later location result does not
     * replace existing text.
     */
    public final void setAdapterFilterText(String text) {
        if(adapter != null && isAdded() && adapter.getQuery() == null) {
            adapter.setQuery(text);
        }
    }

    /**
     * The text may be null when formatCheapestFuel found no positive price. The activity title is
     * set anyway.
     */
    public final void onLocationResolved(String availableAddressText) {
        if(!isAdded())
            return;

        setAdapterFilterText(availableAddressText);
        if(getActivity() instanceof NewLayoutActivity)
            ((NewLayoutActivity) getActivity()).setTitleText(availableAddressText);
    }

    /**
     * Tries cached products for the first completely visible item and falls back to the last one
     * when that binding reports false. Only the card adapter supports this.
     */
    public final void updateVisibleProducts() {
        if(!(adapter instanceof NewLayoutAdapter))
            return;

        int firstIndex = findVisiblePosition(false);
        int lastIndex = findVisiblePosition(true);

        NewLayoutAdapter layoutAdapter = (NewLayoutAdapter) adapter;
        if((firstIndex > -1 || lastIndex > -1)
                && !layoutAdapter.bindCachedProducts(firstIndex, mRecyclerView.findViewHolderForAdapterPosition(firstIndex))) {
            layoutAdapter.bindCachedProducts(lastIndex, mRecyclerView.findViewHolderForAdapterPosition(lastIndex));
        }
    }

    /**
     * Both like and dislike go through isDealLiked, which decides the direction from the favorites
     * map. The share item opens the details screen expanded rather than sharing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(selectedDeal == null)
            return false;

        if(item.getItemId() == R.id.action_block) {
            showBlockMerchantDialog(selectedDeal.getMerchant().getName());
            return true;
        }

        if(item.getItemId() == R.id.action_share) {
            onDealActionClicked(true, selectedDeal, null);
            return true;
        }

        if(item.getItemId() == R.id.action_embedded_deal) {
            onDealDetailsClicked(selectedDeal);
            return true;
        }

        if(item.getItemId() == R.id.action_like || item.getItemId() == R.id.action_dislike) {
            isDealLiked(selectedDeal);
            return true;
        }

        if(item.getItemId() == R.id.action_share_deal) {
            onDealShareClicked(selectedDeal);
            return true;
        }

        return false;
    }

    /**
     * The deal is stored for onMenuItemClick. Extra items appear only when the view carries a true
     * extended tag: like when the merchant is already a favorite, dislike otherwise. Any error
     * while building the menu is logged and no menu is shown.
     */
    @Override
    public void onDealMoreClicked(View view, Deal deal) {
        selectedDeal = deal;
        try {
            PopupMenu menu = new PopupMenu(getContext(), view);
            menu.setOnMenuItemClickListener(this);
            menu.inflate(R.menu.popup);
            if(view.getTag(R.id.popup_extended_tag) != null &&
                    (Boolean)view.getTag(R.id.popup_extended_tag)) {
                menu.getMenu().findItem(R.id.action_embedded_deal).setVisible(true);
                menu.getMenu().findItem(R.id.action_share_deal).setVisible(true);
                if(favorites != null && favorites.containsKey(deal.getMerchant().getName().
                        toLowerCase(Locale.getDefault()))) {
                    menu.getMenu().findItem(R.id.action_like).setVisible(true);
                } else {
                    menu.getMenu().findItem(R.id.action_dislike).setVisible(true);
                }
            }
            menu.show();
        } catch(Throwable error) {
            Logger.logException(error);
        }
    }

    public void onDuplicateFavorite(Deal deal) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.first_time_favorite)
                .content("This item was previously saved to your favorites")
                .positiveText(R.string.ok)
                .build().show();
    }

    /**
     * Opens the deal's store in the activity when hosted by NewLayoutActivity, and always logs the
     * promo-codes click.
     */
    @Override
    public void onDealDetailsClicked(Deal deal) {
        final FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity)
            ((NewLayoutActivity)activity).openDealStore(deal, null);
        app.analytics2.Analytics.FeedEvents.instance.onPromoCodesClicked();
    }

    /**
     * Registers at most once until clearFilters runs. The hidden filter takes the blocked
     * merchants as they are at registration time, and the favorite filter is added only for
     * FAVORITES with a known favorites map.
     */
    @Override
    public void registerFilters() {
        if(hasFilters())
            return;

        addFilter(new HiddenDealFilter(CouponStore.getBlockedMerchants(getContext())));
        if(category != null) {
            addFilter(new EmptyUrlDealFilter(category));
            addFilter(new ExpiredDealFilter());
            addFilter(new MatchupDealFilter(category));

            if(favorites != null && Category.FAVORITES.equals(category)) {
                addFilter(new FavoriteDealFilter(favorites));
            }
        }
    }

    /**
     * The block action is on the negative button and cancel on the positive one, so only
     * onNegative calls onBlockMerchantConfirmed.
     */
    public final void showBlockMerchantDialog(final String merchant) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_block_merchant)
                .content(String.format(getString(R.string.message_block_merchant), merchant))
                .negativeText(R.string.block_merchant)
                .positiveText(R.string.cancel)
                .onNegative((dialog, whichButton) -> onBlockMerchantConfirmed(merchant, dialog, whichButton))
                .build()
                .show();
    }

    /**
     * Blocks the merchant in storage, then removes blocked deals from allDeals in place and gives
     * the reduced set to the adapter, without fetching again.
     */
    public final void onBlockMerchantConfirmed(String merchant, MaterialDialog dialog, DialogAction whichButton) {
        CouponStore.blockMerchant(getContext(), merchant);
        if (allDeals.size() != 0 && adapter != null) {
            removeBlockedDeals(allDeals);
            adapter.addItems(allDeals);
        }
    }

    /**
     * Refreshes the card adapter's deal list from the activity, for the LATEST feed only.
     */
    public void onEvent(SharedInstanceHolder holder) {
        if(Category.LATEST != category)
            return;

        final List deals = getActivityDealList();
        if(adapter instanceof NewLayoutAdapter && deals != null) {
            ((NewLayoutAdapter) adapter).setGrouponDeals(deals);
        }
    }

    /**
     * Hands the shared nativeAds list to whichever adapter type is attached. With no adapter it
     * does nothing.
     */
    public final void refreshNativeAdsInAdapter() {
        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).setNativeAds(nativeAds);
        } else if(adapter instanceof NewLayoutTextAdapter) {
            ((NewLayoutTextAdapter) adapter).setAds(nativeAds);
        }
    }

    /**
     * MATCHUPS uses one column. Other categories use two columns, with EveryEighthSpanLookup for
     * WEEKLY and BLACKFRIDAY and OffsetSpanLookup otherwise; both lookups wrap the current
     * adapter, which is why it must exist.
     */
    public final void setupLayoutManager() {
        if(adapter == null) {
            Logger.logError(TAG2, "Trying to set a layout manager with null adapter");
            return;
        }

        GridLayoutManager lm;
        if (Category.MATCHUPS.equals(category)) {
            lm = new GridLayoutManager(getActivity(), 1);
        } else {
            lm = new GridLayoutManager(getActivity(), 2);
            lm.setSpanSizeLookup(Category.WEEKLY.equals(category) || Category.BLACKFRIDAY.equals(category) ?
                    new EveryEighthSpanLookup((RecyclerView.Adapter) adapter) :
                    new OffsetSpanLookup((RecyclerView.Adapter) adapter));
        }

        // A text-layout main feed gets a plain linear list, yet the card adapter still receives
        // the grid's span lookup below.
        if(useTextLayout && category.isMainFeed()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mRecyclerView.setLayoutManager(lm);
        }

        if(adapter instanceof NewLayoutAdapter) {
            ((NewLayoutAdapter) adapter).setSpanSizeLookup(lm.getSpanSizeLookup());
        }
    }

    /**
     * Handles the main feed's scroll events: it schedules hiding the app bar once scrolling
     * settles, shows one-time dialogs near the end of the list, and stops a fling when an ad
     * position falls inside the visible range.
     */
    public class FeedScrollListener extends RecyclerView.OnScrollListener {

        public final Set adPositions = new HashSet<>();
        public int rangeStart = -1;
        public int rangeEnd = -1;

        public FeedScrollListener() {}

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Any state other than idle cancels a pending app bar hide, so the hide only runs
            // after the list has rested for a full second.
            if (!isAdded() || newState != RecyclerView.SCROLL_STATE_IDLE) {
                cancelScrollToTop();
                return;
            }

            if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
                return;
            }

            scheduleScrollToTopDelayed();
            maybeShowRateDialogFor();

            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            final int itemCount = mRecyclerView.getAdapter().getItemCount();

            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // For a first user, the check dialog opens once when the last visible item is within
            // one of the end. For example, 20 items with item 19 visible gives 20 - 19 = 1.
            if (preferences.isFirstUser() && itemCount - lastVisibleItemPosition <= 1 && !loadingMore) {
                loadingMore = true;
                CouponCheckDialog.createDialog(getActivity()).show();
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = lm.findFirstVisibleItemPosition();
            int lastVisibleItem = lm.findLastVisibleItemPosition();

            // Ad positions are read from the adapter once, on the first scroll where the set is
            // empty, and then reused.
            if(adPositions.isEmpty() && adapter instanceof NewLayoutAdapter) {
                adPositions.addAll(((NewLayoutAdapter) adapter).getNativeAdPositions());
            } else if(adPositions.isEmpty() && adapter instanceof NewLayoutTextAdapter) {
                adPositions.addAll(((NewLayoutTextAdapter) adapter).getAdPositions());
            }

            final NewLayoutActivity activity = (NewLayoutActivity) getActivity();

            // Reaching the last item of the current tab shows the check dialog once to unpaid
            // users. endReached stays set even for paid users.
            if(adapter != null && lastVisibleItem == (layoutManager.getItemCount()) - 1 && !endReached && activity != null
                    && activity.getCurrentCategory() == category) {
                endReached = true;

                if(!paidUser) {
                    CouponCheckDialog.createDialog(requireActivity()).show();
                }
            }

            // Scrolling past either edge of the remembered range clears it, so the ad search below
            // can stop the list again.
            if(firstVisibleItem < rangeStart || lastVisibleItem > rangeEnd) {
                rangeStart = -1;
                rangeEnd = -1;
            }

            // Only positions strictly between the first and last visible items count. With items 4
            // to 9 visible and an ad at 6, the scroll stops and 4 to 9 is remembered, so scrolling
            // inside that range does not stop again.
            if(rangeStart == -1 || rangeEnd == -1) {
                for(int position = firstVisibleItem + 1; position < lastVisibleItem; ++position) {
                    if(adPositions.contains(position)) {
                        recyclerView.stopScroll();
                        rangeStart = firstVisibleItem;
                        rangeEnd = lastVisibleItem;
                    }
                }
            }
        }
    }

    /**
     * Removes the pending hide from mainHandler. Posting and removing the same runnable instance
     * is what makes the cancel work.
     */
    public final void cancelScrollToTop() {
        mainHandler.removeCallbacks(scrollToTopRunnable);
    }

    /**
     * Cancels first so that only one hide is ever pending, then hides the app bar after 1000 ms of
     * rest.
     */
    public final void scheduleScrollToTopDelayed() {
        cancelScrollToTop();
        mainHandler.postDelayed(scrollToTopRunnable, 1000L);
    }

    /**
     * Despite the name, this asks the activity to hide its app bar for the feed list; it does not
     * scroll.
     */
    public final void scrollRecyclerToTop() {
        FragmentActivity activity = getActivity();
        if(activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).hideAppBar(mRecyclerView);
        }
    }

    /**
     * Shows a one-time help dialog for the text layout in main feeds (or with a null category).
     * The preference is saved before the dialog opens, so it never shows twice.
     */
    public final void maybeShowRateDialogFor() {
        if(!useTextLayout) return;

        if((category != null && !category.isMainFeed()) || preferences.isNewTextLayoutHelpShown())
            return;
        preferences.setNewTextLayoutHelpShown(true);

        new MaterialDialog.Builder(getContext()).title(R.string.title_rate_compat)
                .content(R.string.compat_text).positiveText(R.string.got_it).build().show();
    }

    /**
     * Uses the application context so the loader does not hold the activity. It clears earlier
     * ads, then requests up to 4 native ads with the "rdp" extra set to 1 when personalized
     * content is disabled and 0 otherwise.
     */
    public final void setupAdLoader() {
        nativeAds.clear();
        final Context context = requireContext().getApplicationContext();
        final String adUnitId = getString(R.string.ad_unit_feed_test);
        final Bundle extras = new Bundle();
        extras.putInt("rdp", !preferences.isIsPersonalizedContentEnabled() ? 1 : 0);

        adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> onNativeAdLoaded(ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Logger.logError(TAG2, "onAdFailedToPreLoad: " + error.getMessage());
                        if(adLoader != null && !adLoader.isLoading()) {
                            refreshNativeAdsInAdapter();
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                    .build()).build();

        // A failed load still passes whatever ads were collected to the adapter once the loader
        // has stopped loading.
        if(adLoader != null) {
            adLoader.loadAds(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build(), 4);
        }
    }

    /**
     * Each ad is collected, and the adapter is only updated after the loader has finished the
     * whole batch, so it receives the list once instead of per ad.
     */
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        Logger.debug(TAG2, "OnAdPreLoaded");
        nativeAds.add(nativeAd);

        if(adLoader != null && !adLoader.isLoading()) {
            refreshNativeAdsInAdapter();
        }
    }

    /**
     * Turns scroll callbacks into Rx emissions. The emitted object is always the same lock, so
     * only the timing of the ticks carries meaning.
     */
    public static class ObserverScrollListener extends RecyclerView.OnScrollListener {

        public final Object lock = new Object();
        public final Observer observer;

        public ObserverScrollListener(Observer observer) {
            this.observer = observer;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            observer.onNext(lock);
        }
    }

    /**
     * A missing location queries at 0.0, 0.0.
     */
    public final Observable buildFeedObservable(boolean networkOnly, LatLng cachedLocation) {
        final double latitude = cachedLocation == null ? 0.0d : cachedLocation.latitude;
        final double longitude = cachedLocation == null ? 0.0d : cachedLocation.longitude;

        // A null category uses getStores, WEEKLY uses getProductsAt, MATCHUPS uses
        // getRecommendedProducts, BLACKFRIDAY uses getCategories, and every other category uses
        // getStores.
        Observable source = category == null ? productRepository.getStores(latitude, longitude) :
                category == Category.WEEKLY ? productRepository.getProductsAt(latitude, longitude) :
                        category == Category.MATCHUPS ? productRepository.getRecommendedProducts(latitude, longitude) :
                                category == Category.BLACKFRIDAY ? productRepository.getCategories(latitude, longitude) :
                                        productRepository.getStores(latitude, longitude);
        // Drops non-network results when networkOnly is set, then takes the first non-null,
        // up-to-date result. If nothing qualifies within 6 seconds or before the source ends, or
        // the source fails, the error is logged and the chain switches to getStores. That fallback
        // runs without the network-only filter or the up-to-date check.
        return source
                .filter((Func1<SourcedData, Boolean>) data -> isNetworkSatisfied(networkOnly, data))
                .first(data -> hasValidResult((SourcedData) data))
                .timeout(6L, TimeUnit.SECONDS)
                .doOnError(error -> Logger.logException((Throwable) error))
                .onErrorResumeNext(productRepository.getStores(latitude, longitude));
    }

    /**
     * A zero lowest price is replaced by the next station's value, and after that only a positive,
     * lower value replaces it. For 0.0, 3.19 and 2.95 the result is 2.95, formatted as "2.95".
     * Empty input or no positive price returns null.
     */
    public final String formatCheapestFuel(Collection content) {
        double lowestPrice = 0.0d;

        for(GasStation station : (Collection<GasStation>) content) {
            double localMin = station.getCheapest();
            if(lowestPrice == 0.0 || (localMin > 0.0 && lowestPrice > localMin))
                lowestPrice = localMin;
        }

        if(lowestPrice > 0.0d) {
            DecimalFormat format = new DecimalFormat("#.00");
            return String.format(getString(R.string.cheapest_near), format.format(lowestPrice));
        }

        return null;
    }

    /**
     * Returns 0 without a list or layout manager, which onFeedResult reads as already at the top.
     * The layout manager returns -1 when no item is completely visible.
     */
    public final int findFirstVisiblePosition() {
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
                return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            return ((GridLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }
        return 0;
    }

    public final int findLastVisiblePosition() {
        return findVisiblePosition(true);
    }

    /**
     * Returns -1 when there is no layout manager, no adapter, or no completely visible item. The
     * cast works for the grid manager too, since GridLayoutManager extends LinearLayoutManager.
     */
    public final int findVisiblePosition(boolean last) {
        final RecyclerView.LayoutManager lm = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (lm != null) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;
            final int itemPosition = last ? llm.findLastCompletelyVisibleItemPosition() :
                    llm.findFirstCompletelyVisibleItemPosition();
            if (itemPosition >= 0 && adapter != null) {
                return itemPosition;
            }
        }
        return -1;
    }

    /**
     * Returns null when the last completely visible item already has products in the card adapter,
     * so the product search filter drops it and no fetch repeats.
     */
    public final Deal getLastVisibleDeal() {
        RecyclerView.LayoutManager lm = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if(lm != null) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;
            final int lastItemPosition = llm.findLastCompletelyVisibleItemPosition();

            if(lastItemPosition >= 0 && adapter != null && adapter instanceof NewLayoutAdapter
                    && ((NewLayoutAdapter)adapter).hasProducts(lastItemPosition)) {
                Logger.debug(TAG2, "Products have already been loaded for " + lastItemPosition + " position");
                return null;
            }

            if(lastItemPosition >= 0 && adapter != null) {
                return adapter.getDeal(lastItemPosition);
            }
        }
        return null;
    }

    public final void logAlreadyLoading(Deal deal) {
        Logger.debug(TAG2, "Is already loading products: " + productsLoading.get());
    }

    public final Deal getDealForPosition(Object next) {
        return getLastVisibleDeal();
    }

    /**
     * Succeeds only when no fetch is running, and marks one as running in the same atomic step.
     */
    public final Boolean tryStartProductLoad(Deal deal) {
        return productsLoading.compareAndSet(false, true);
    }

    public static void logScrollPausedAtDeal(Deal deal) {
        Logger.debug(TAG2, "Paused scrolling at deal (with merchant name: " + deal);
    }

    /**
     * Not set up at all when product content is disabled in preferences.
     */
    public final void subscribeProductSearch() {
        if(!preferences.isProductsContentEnabled())
            return;

        // Debounce passes a tick only after 1200 ms without another scroll; scrolls at 0, 300 and
        // 900 ms give one tick near 2100 ms. The visible deal is then read on the main thread, the
        // fetch runs on io, and the result is bound on the main thread.
        productSearchSubject
                .debounce(1200L, TimeUnit.MILLISECONDS)
                .doOnNext(next -> onScrollPaused(next))
                .observeOn(AndroidSchedulers.mainThread())
                .map(next -> getDealForPosition(next))
                .doOnNext(deal -> logScrollPausedAtDeal((Deal) deal))
                .filter(deal -> hasMerchantName((Deal) deal))
                .doOnNext(deal -> onDealFocused((Deal) deal))
                .doOnNext(deal -> logAlreadyLoading((Deal) deal))
                .filter(deal -> tryStartProductLoad((Deal) deal))
                .observeOn(Schedulers.io())
                .flatMap(deal -> fetchProductsFor((Deal) deal))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> onProductsLoaded((Pair) pair), error -> onProductsError((Throwable) error));
    }

    public static void onScrollPaused(Object next) {
        Logger.debug(TAG2, "Paused scrolling");
    }

    /**
     * An error ends the product search stream. The loading flag is released so that a new stream
     * could fetch again.
     */
    public final void onProductsError(Throwable throwable) {
        Logger.logException(throwable);
        productsLoading.set(false);
    }

    public static Boolean hasMerchantName(Deal deal) {
        return deal != null && deal.hasMerchantName();
    }

    public final void onDealFocused(Deal deal) {
        updateVisibleProducts();
    }

    /**
     * Each product gets the deal's search term. The products are bound at the current last visible
     * position under the deal's merchant, and the loading flag is released in every case,
     * including empty results.
     */
    public final void onProductsLoaded(Pair pair) {
        Logger.debug(TAG2, "Loaded products: " + pair.second);
        if(pair.second != null && !((Collection) pair.second).isEmpty() && adapter instanceof NewLayoutAdapter) {
            final int lastVisibleItemPosition = findLastVisiblePosition();

            for(Product product : (Collection<Product>) pair.second) {
                product.setSearchTerm(((Deal) pair.first).getSearchTerm());
            }

            if(lastVisibleItemPosition > -1 && ((Deal) pair.first).getMerchantName() != null) {
                ((NewLayoutAdapter) adapter).bindProductsForMerchant(
                        lastVisibleItemPosition,
                        ((Deal) pair.first).getMerchantName(),
                        mRecyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition),
                        (Collection) pair.second);
            }
        }
        Logger.debug(TAG2, "Products from focused: "
                + (pair.second == null ? null : Integer.valueOf(((Collection) pair.second).size())));
        productsLoading.set(false);
    }

    /**
     * Fetch errors become an empty list inside flatMap, so a single failed merchant does not end
     * the whole product search stream. The result is paired with its deal for onProductsLoaded.
     */
    public final Observable fetchProductsFor(Deal deal) {
        return productRepository.loadProductsByTag(deal.getMerchant().getName(),
                deal.getSearchTerm())
                .onErrorResumeNext(throwable ->
                        emptyListOnError((Throwable) throwable))
                .map(products ->
                        pairDealWith(deal, (Collection) products));
    }

    public static Pair pairDealWith(Deal deal, Collection products) {
        return new Pair<>(deal, products);
    }

    /**
     * Logs the error and replaces it with a single empty list.
     */
    public static Observable emptyListOnError(Throwable throwable) {
        Logger.logException(throwable);
        return Observable.just(Collections.emptyList());
    }
}
