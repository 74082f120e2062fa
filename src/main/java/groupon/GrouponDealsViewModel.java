/*
 * Drives a deals screen. It settles which feed URL to show: a category's own URL, the URL saved in
 * preferences, or one built from the device's city. It then restores that feed from cache or pages
 * it from the repository, and merges the deals with restaurant results, a category grid and named
 * carousels into one list that it posts to LiveData. selectCategory is the entry point and acts
 * only once; a null category means the main area feed, which is the only mode that also loads
 * categories, carousels and restaurants. Load results arrive on the main thread, mutate the shared
 * collections, and most of them then rebuild the whole list through buildFeed.
 */
package groupon;

import app.analytics2.Analytics;
import app.banner2.ClickBehaviour;
import app.di.AppComponent;
import org.greenrobot.eventbus.EventBus;
import api.FeedApi;
import app.feed.model.EmbeddedFeed;
import app.feed.model.FeedLayout;
import app.feed.restaurant.RestaurantSectionHeader;
import delegates.Section;
import app.groupon.feed.GrouponCache;
import app.groupon.feed.GrouponRepository;
import grouponfeed.GrouponUpdateEvent;
import app.log.Logger;
import app.log.Optional;
import app.settings2.AppPreferences;
import app.ui.inflation.ViewModelExtensions;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import location2.LocationCoordinator;

import org.jetbrains.annotations.NotNull;

import restaurants.feed.RestaurantsFeedPresenter;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.groupon.model.GrouponCategorizedFeed;
import jalmelia.coupon.feature.content.groupon.model.GrouponCategory;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.feature.content.groupon.model.GrouponExtraFeedConfig;
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedConfig;
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedUrl;
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedUrlConfig;
import jalmelia.coupon.feature.content.restaurant.model.Restaurant;
import jalmelia.coupon.model.storage.Location;

import presentation.GrouponDealsViewState;
import ui.ErrorMessage;
import ui.ViewModelsKt;

public final class GrouponDealsViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Set when a new area feed URL is chosen. The next successful cache write clears it and posts
     * a GrouponUpdateEvent, so the event fires once per area change and not once per page.
     */
    public boolean cacheUpdatePending;
    /**
     * Null means the main area feed. A non-null category turns off categories, carousels and
     * restaurants, and shows only that category's deals.
     */
    public GrouponCategory category;
    /**
     * Guard that makes selectCategory act only on its first call.
     */
    public boolean categorySelected;
    /**
     * Category grid sections. buildCategorySections fills this with nothing or a single grid feed,
     * which heads the list when no search is active.
     */
    public final List categories;
    /**
     * False after a page comes back empty or fails to load. onScrolledToBottom stops asking for
     * pages until a cache restore or a non-empty page sets it again.
     */
    public boolean canLoadMore;
    public final CompositeDisposable disposables;
    /**
     * Maps each carousel name to a pair of that feed's URL and its first page of deals. As a
     * HashMap it gives the carousels no fixed order.
     */
    public final Map embeddedFeeds;
    /**
     * Every deal loaded so far across pages. appendUnseenDeals keeps URLs from repeating, and the
     * list is saved to the cache after each page.
     */
    public final List deals;
    /**
     * URL of the feed being paged. It stays null until taken from the category, the saved
     * preference or the location lookup, and loadDeals refuses to run without it.
     */
    public String feedUrl;
    /**
     * Last config built from the device location; onCitySelected applies it.
     */
    public GrouponFeedUrlConfig feedUrlConfig;
    public final Lazy grouponRepository;
    public boolean isLoading;
    public final Lazy locationProvider;
    public final Lazy dataStore;
    public final Lazy settings;
    /**
     * Next page to request. It starts at 1, rises with each scroll to the bottom, and is restored
     * from the cache.
     */
    public int page;
    public final Lazy restaurantPager;
    /**
     * Latest restaurant list from the pager stream, null until the first emission. Only the main
     * feed subscribes to that stream.
     */
    public List restaurants;
    /**
     * Written with postValue, so background callbacks can publish states as well.
     */
    public final MutableLiveData state;
    /**
     * Holds the current search text. onScrolledToBottom reads its value to pause paging while a
     * search is active.
     */
    public final BehaviorSubject searchQuery;
    /**
     * RxJava 1 work is added here and RxJava 3 work to disposables; onCleared empties both.
     */
    public final CompositeSubscription subscriptions;

    public GrouponDealsViewModel(@NotNull Application application) {
        super(application);
        // With NONE the lazies do no locking. Each dependency is fetched from the app component
        // the first time its getter runs.
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.NONE;
        this.grouponRepository = LazyKt.lazy(lazyThreadSafetyMode, () -> resolveGrouponRepository(application));
        this.locationProvider = LazyKt.lazy(lazyThreadSafetyMode, () -> resolveLocationCoordinator(application));
        this.dataStore = LazyKt.lazy(lazyThreadSafetyMode, () -> resolveFeedApi(application));
        this.settings = LazyKt.lazy(lazyThreadSafetyMode, () -> resolveAppPreferences(application));
        this.restaurantPager = ViewModelExtensions.lazyViewModel(this, appComponent -> resolveRestaurantsFeedPresenter((AppComponent) appComponent));
        this.state = new MutableLiveData();
        this.subscriptions = new CompositeSubscription();
        this.disposables = new CompositeDisposable();
        // Paging is 1-based, so the first request asks for page 1.
        this.page = 1;
        this.deals = new ArrayList();
        this.searchQuery = BehaviorSubject.create();
        this.embeddedFeeds = new HashMap();
        this.categories = new ArrayList();
    }

    private final LocationCoordinator getLocationProvider() {
        return (LocationCoordinator) this.locationProvider.getValue();
    }

    private final AppPreferences getSettings() {
        return (AppPreferences) this.settings.getValue();
    }

    public final GrouponRepository getGrouponRepository() {
        return (GrouponRepository) this.grouponRepository.getValue();
    }

    public final RestaurantsFeedPresenter getRestaurantPager() {
        return (RestaurantsFeedPresenter) this.restaurantPager.getValue();
    }

    public final void postState(GrouponDealsViewState viewState) {
        this.state.postValue(viewState);
    }

    @NotNull
    public final LiveData getState() {
        return this.state;
    }

    /**
     * Entry point for the screen. isLoading is raised before any work so that loadDeals stays idle
     * until the cache or location path clears it. The feed URL is resolved first; after that,
     * search is subscribed, and for the main feed only, the restaurant stream as well.
     */
    public final void selectCategory(GrouponCategory category) {
        if (this.categorySelected) {
            return;
        }
        this.categorySelected = true;
        this.isLoading = true;
        this.category = category;
        tryRetrieveFeedUrl();
        subscribeSearch();
        subscribeRestaurants();
    }

    /**
     * A category view derives its URL from the category, while the main feed reuses the URL saved
     * by an earlier location lookup. With no URL, or when deriving one throws, it falls back to
     * the location-based config. With a URL it tries the cache and asks for the next restaurant
     * page.
     */
    public final void tryRetrieveFeedUrl() {
        try {
            String url = this.category != null
                    ? this.category != null
                            ? getFeedUrlForCategory(this.category)
                            : null
                    : getSettings().getString("groupon_deals_key_feed_url", null);
            this.feedUrl = url;
            if (url == null) {
                loadConfig();
            } else {
                tryLoadWithCache();
                loadRestaurantsFeed();
            }
        } catch (Throwable e) {
            Logger.recordError("GrouponDealsViewModel", "Error in tryRetrieveFeedUrl", e);
            loadConfig();
        }
    }

    /**
     * A failed cache read is turned into an empty Optional, so showCachedFeed sends it down the
     * network path like a miss. The main feed also starts its category and carousel loads here,
     * alongside the cache read. If setting this up throws, isLoading is cleared first, because
     * loadDeals returns at once while it is set.
     */
    public final void tryLoadWithCache() {
        try {
            this.subscriptions.add(getGrouponRepository().loadCachedFeed().doOnSubscribe(() -> postLoadingForCache(this)).subscribeOn(Schedulers.io()).onErrorReturn(error -> emptyCacheOnError(error)).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> showCachedFeed(this, (Optional) value), error -> loadDealsAfterCacheError(this, (Throwable) error)));
            if (this.category == null) {
                loadCategorizedFeeds();
                loadCategories();
            }
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in tryLoadWithCache", th);
            this.isLoading = false;
            loadDeals();
        }
    }

    /**
     * Takes the first location update, gives up after 10 seconds, and maps the location to a feed
     * config by reverse-geocoding. Success goes to applyFeedUrlConfig; a timeout, geocoder failure
     * or location error goes to showLocationError. isLoading is cleared once the chain ends either
     * way.
     */
    public final void loadConfig() {
        try {
            this.subscriptions.add(LocationCoordinator.observeLocationWithDefaults(getLocationProvider(), null, 0L, 3, null).doOnSubscribe(() -> postLoadingForConfig(this)).first().timeout(10L, TimeUnit.SECONDS).toSingle().map(location -> feedUrlConfigForLocation(this, (Location) location)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> clearLoadingAfterConfig(this)).subscribe(value -> applyFeedUrlConfig(this, (GrouponFeedUrlConfig) value), error -> showLocationError(this, (Throwable) error)));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in loadConfig", th);
            postState(new GrouponDealsViewState(false, true, false, false, new ErrorMessage(null, "Unable to determine location. Please try again.", 1, null), null, null, false, 237, null));
        }
    }

    /**
     * Does nothing while a load is in flight. Otherwise it marks loading and asks the restaurant
     * pager for its next page, so both lists advance together. It then fetches this.page of
     * feedUrl: appendUnseenDeals merges the result, stopPagingOnDealsError handles a failure, and
     * isLoading is cleared after either.
     */
    public final void loadDeals() {
        if (this.isLoading) {
            return;
        }
        String url = this.feedUrl;
        // With no URL to page, an error state is shown instead of loading.
        if (url == null) {
            postState(new GrouponDealsViewState(false, true, false, false, new ErrorMessage(null, "Unable to load deals. Please try again.", 1, null), null, null, false, 237, null));
            return;
        }
        this.isLoading = true;
        loadRestaurantsFeed();
        try {
            this.subscriptions.add(getGrouponRepository().loadFeed(url, this.page).doOnSubscribe(() -> postLoadingForDeals(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> clearLoadingAfterDeals(this)).subscribe(value -> appendUnseenDeals(this, (List) value), error -> stopPagingOnDealsError(this, error)));
        } catch (Throwable th) {
            // If the request cannot be set up, the loading flag is released so later calls are not
            // blocked.
            Logger.recordError("GrouponDealsViewModel", "Error in loadFeed", th);
            this.isLoading = false;
        }
    }

    public final void loadRestaurantsFeed() {
        try {
            // Only the main feed shows restaurants, and the pager is asked for more only while it
            // reports further pages.
            if (this.category != null) {
                return;
            }
            if (getRestaurantPager().getHasMorePages()) {
                Logger.debug("GrouponDealsViewModel", "Requesting next page of restaurant content...");
                getRestaurantPager().requestLoadNext();
            }
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in loadRestaurantsFeed", th);
        }
    }

    /**
     * Reads the categories list from the default feed config. A missing config or missing extra
     * section gives no sections; the result replaces categories and rebuilds the list.
     */
    public final void loadCategories() {
        try {
            this.subscriptions.add(getGrouponRepository().getDefaultFeed().subscribeOn(Schedulers.io()).map(value -> extractCategories((Optional) value)).map(value -> toCategorySections(this, value)).observeOn(AndroidSchedulers.mainThread()).subscribe(sections -> showCategories(this, sections), error -> logCategoriesError(error)));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in loadCategories", th);
        }
    }

    /**
     * Loads page 1 of every named feed in the default config at once. Each load stores its deals
     * in embeddedFeeds as it arrives and turns its own failure into an empty list, so one broken
     * feed does not fail the zip. The zipped results are dropped, and the list is rebuilt once all
     * loads have finished.
     */
    public final void loadCategorizedFeeds() {
        try {
            this.subscriptions.add(getGrouponRepository().getDefaultFeed().subscribeOn(Schedulers.io()).map(value -> extractCategorizedFeeds((Optional) value)).flatMap(categorizedFeeds -> zipCategorizedFeedLoads(this, categorizedFeeds)).observeOn(AndroidSchedulers.mainThread()).subscribe(results -> showCategorizedFeeds(this, (List) results), error -> logCategorizedFeedsError((Throwable) error)));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in loadCategorizedFeeds", th);
        }
    }

    /**
     * Saves the current page number, feed URL and all loaded deals so showCachedFeed can restore
     * them later. Without a feed URL nothing is written, and announceCacheUpdate runs after a
     * successful write.
     */
    public final void updateCache() {
        try {
            String url = this.feedUrl;
            if (url == null) {
                return;
            }
            this.subscriptions.add(getGrouponRepository().persistFeed(this.page, url, this.deals).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> announceCacheUpdate(this), error -> logCacheUpdateError(error)));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in updateCache", th);
        }
    }

    public final void persistFeedUrl(String url) {
        try {
            // Uses the same preference key that tryRetrieveFeedUrl, getFeedUrlForCategory and
            // Companion.readFeedUrl read.
            getSettings().putString("groupon_deals_key_feed_url", url);
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error persisting feed URL", th);
        }
    }

    public final void onSearchInputChange(String query) {
        try {
            BehaviorSubject behaviorSubject = this.searchQuery;
            // RxJava 3 subjects reject null items, so a cleared field is sent as an empty query
            // instead.
            if (query == null) {
                query = "";
            }
            behaviorSubject.onNext(query);
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in onSearchInputChange", th);
        }
    }

    public final void onScrolledToBottom() {
        try {
            CharSequence query = (CharSequence) this.searchQuery.getValue();
            // A non-blank search shows a filtered view, so paging pauses. A blank or never-set
            // query lets paging continue.
            if (query != null && !StringsKt.isBlank(query)) {
                return;
            }
            if (this.isLoading || !this.canLoadMore) {
                return;
            }
            // page is advanced before loadDeals because loadDeals requests this.page. For example,
            // after page 2 has loaded, a scroll requests page 3.
            this.page += 1;
            loadDeals();
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in onScrolledToBottom", th);
        }
    }

    public final void onCitySelected() {
        try {
            // Acts only once loadConfig has produced a config. The config URL becomes both the
            // feed and the saved preference, and cacheUpdatePending makes the next successful
            // cache write post an update event.
            GrouponFeedUrlConfig grouponFeedUrlConfig = this.feedUrlConfig;
            if (grouponFeedUrlConfig != null) {
                this.feedUrl = grouponFeedUrlConfig.getUrl();
                this.cacheUpdatePending = true;
                persistFeedUrl(grouponFeedUrlConfig.getUrl());
                tryLoadWithCache();
                Analytics.FeedConfigEvents.instance.onGrouponFeedConfigured();
            }
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in onCitySelected", th);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        try {
            // clear() unsubscribes the RxJava 1 work and dispose() ends the RxJava 3 work, so
            // pending callbacks stop reaching this model.
            this.subscriptions.clear();
            this.disposables.dispose();
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error in onCleared", th);
        }
    }

    public final void updateFeed(String query) {
        try {
            publishFeed(buildFeed(query));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error building feed and updating state", th);
        }
    }

    public static void updateFeedWithDefaults(GrouponDealsViewModel grouponDealsViewModel, String query, int mask, Object handler) {
        // When bit 1 of mask is set, the passed query is replaced by null. Every caller in this
        // class passes 1 with null, so each of these refreshes rebuilds the unfiltered list.
        if ((mask & 1) != 0) {
            query = null;
        }
        grouponDealsViewModel.updateFeed(query);
    }

    /**
     * With a blank query the order is category grid, carousels, then the All Deals block. With
     * search text it holds matching carousels and deals only, or, when nothing matches, a
     * restaurant header followed by the category grid. For example, "sushi" matching one carousel
     * deal and two restaurants gives that carousel, then All Deals with the two restaurants; "zzz"
     * matching nothing gives the header plus the grid.
     */
    public final List buildFeed(String query) {
        try {
            List combined = CollectionsKt.plus(buildEmbeddedFeeds(query), filterDeals(query));
            if (query != null && !StringsKt.isBlank(query)) {
                if (!combined.isEmpty()) {
                    return combined;
                }
                return CollectionsKt.plus(CollectionsKt.listOf(buildRestaurantSectionHeader()), this.categories);
            }
            return CollectionsKt.plus(this.categories, combined);
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error building feed", th);
            return CollectionsKt.emptyList();
        }
    }

    /**
     * A category's full URL wins. Otherwise the saved area URL gets the top category appended as a
     * path segment, or else the category, or else it is used as is. For example, a saved URL
     * ending in /browse/st-louis with top category "food" gives /browse/st-louis/food. With no
     * saved URL, or if building fails, the result is null.
     */
    public final String getFeedUrlForCategory(GrouponCategory category) {
        try {
            if (category.getUrl().getFullUrl() != null) {
                return category.getUrl().getFullUrl();
            }
            String baseUrl = getSettings().getString("groupon_deals_key_feed_url", null);
            if (baseUrl == null) {
                return null;
            }
            if (category.getUrl().getTopCategory() != null) {
                return Uri.parse(baseUrl).buildUpon().appendPath(category.getUrl().getTopCategory()).build().toString();
            }
            if (category.getUrl().getCategory() != null) {
                return Uri.parse(baseUrl).buildUpon().appendPath(category.getUrl().getCategory()).build().toString();
            }
            return baseUrl;
        } catch (Throwable th) {
            Logger.recordBreadcrumb("GrouponDealsViewModel", "Error building URL from category: " + th.getMessage());
            return null;
        }
    }

    /**
     * The title depends on whether any category grid is present. This header appears only when a
     * search matches nothing.
     */
    public final Object buildRestaurantSectionHeader() {
        String title;
        if (this.categories.isEmpty()) {
            title = ViewModelsKt.getContext(this).getString(R.string.delivery_header_discover_restaurants);
        } else {
            title = ViewModelsKt.getContext(this).getString(R.string.delivery_header_more_restaurants);
        }
        String description = ViewModelsKt.getContext(this).getString(R.string.delivery_header_nearby_restaurants_desc);
        return new RestaurantSectionHeader(title, description);
    }

    /**
     * Main feed only. Each emission replaces restaurants wholesale, and the list is not rebuilt
     * here, so new restaurants show up at the next buildFeed.
     */
    public final void subscribeRestaurants() {
        try {
            if (this.category != null) {
                return;
            }
            this.disposables.add(getRestaurantPager().getRestaurantsStream().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    List loadedRestaurants = (List) value;
                    Logger.debug("GrouponDealsViewModel", "Loaded restaurants: " + loadedRestaurants.size());
                    GrouponDealsViewModel.this.restaurants = loadedRestaurants;
                }
            }, RestaurantErrorLogger.INSTANCE));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error setting up restaurant feed subscription", th);
        }
    }

    /**
     * A null or blank query matches every deal. Otherwise the text is searched case-insensitively
     * in the title, then in the description, so a deal with no description can match only through
     * its title. For example, "Spa" matches the title "Day spa package".
     */
    public final boolean matchesDeal(String query, GrouponDeal deal) {
        boolean matches = true;
        if (query != null && !StringsKt.isBlank(query) && !StringsKt.contains(deal.getTitle(), query, true)) {
            String description = deal.getDescription();
            if (description == null || !StringsKt.contains(description, query, true)) {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * Search text is debounced by 100 ms, so a burst of keystrokes yields one rebuild for the last
     * text. The observeOn before map makes buildFeed run on the main thread, where the load
     * callbacks also change deals and restaurants. The subject starts with no value, so nothing is
     * built until the first input.
     */
    public final void subscribeSearch() {
        try {
            this.disposables.add(this.searchQuery.debounce(100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).map(new Function() {
                @Override
                public Object apply(Object value) {
                    return buildFeed((String) value);
                }
            }).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    publishFeed((List) value);
                }
            }, SearchErrorLogger.INSTANCE));
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error setting up search subscription", th);
        }
    }

    /**
     * Turns each stored named feed into a carousel holding only the deals that match the query.
     * Its click opens a category built from the carousel name and the stored URL. Carousels left
     * with no deals are dropped; for example, a query matching nothing in one feed leaves that
     * carousel out entirely.
     */
    public final List buildEmbeddedFeeds(String query) {
        List carousels;
        try {
            Map feedsByName = this.embeddedFeeds;
            ArrayList allCarousels = new ArrayList(feedsByName.size());
            for (Object entry : feedsByName.entrySet()) {
                String key = (String) ((Map.Entry) entry).getKey();
                Iterable feedDeals = (Iterable) ((Pair) ((Map.Entry) entry).getValue()).getSecond();
                ArrayList matchingDeals = new ArrayList();
                Iterator iterator = feedDeals.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (matchesDeal(query, (GrouponDeal) next)) {
                        matchingDeals.add(next);
                    }
                }
                allCarousels.add(new EmbeddedFeed(key, "Swipe to view all", matchingDeals, null, new ClickBehaviour.GrouponDealsDetails(new GrouponCategory((String) ((Map.Entry) entry).getKey(), "",
                        new GrouponFeedUrl((String) ((Pair) ((Map.Entry) entry).getValue()).getFirst(), null, null))), null, 40, null));
            }
            ArrayList nonEmptyCarousels = new ArrayList();
            for (Object carousel : allCarousels) {
                if (!((EmbeddedFeed) carousel).getData().isEmpty()) {
                    nonEmptyCarousels.add(carousel);
                }
            }
            carousels = nonEmptyCarousels;
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error getting filtered embedded feeds", th);
            carousels = CollectionsKt.emptyList();
        }
        return carousels;
    }

    /**
     * A null or blank query keeps every restaurant; otherwise the query must appear,
     * case-insensitively, in the name or the cuisine.
     */
    public final boolean matchesRestaurant(String query, Restaurant restaurant) {
        return query == null || StringsKt.isBlank(query) || StringsKt.contains(restaurant.getName(), query, true) || StringsKt.contains(restaurant.getCuisine(), query, true);
    }

    /**
     * With neither deals nor restaurants loaded, the result is empty. Otherwise matching deals and
     * matching restaurants are interleaved one for one, and in the main feed a non-empty result
     * gets an All Deals section on top. For example, deals d1, d2, d3 and restaurant r1 give All
     * Deals, d1, r1, d2, d3.
     */
    public final List filterDeals(String query) {
        List result;
        List<Restaurant> matchingRestaurants;
        try {
            if (this.deals.isEmpty()) {
                List loadedRestaurants = this.restaurants;
                if (loadedRestaurants == null || loadedRestaurants.isEmpty()) {
                    return CollectionsKt.emptyList();
                }
            }
            ArrayList matchingDeals = new ArrayList();
            for (Object deal : this.deals) {
                if (matchesDeal(query, (GrouponDeal) deal)) {
                    matchingDeals.add(deal);
                }
            }
            List loadedRestaurants = this.restaurants;
            if (loadedRestaurants != null) {
                ArrayList matches = new ArrayList();
                for (Object restaurant : loadedRestaurants) {
                    if (matchesRestaurant(query, (Restaurant) restaurant)) {
                        matches.add(restaurant);
                    }
                }
                matchingRestaurants = matches;
            } else {
                matchingRestaurants = CollectionsKt.emptyList();
            }
            ArrayList interleaved = new ArrayList();
            interleaveInto(interleaved, CollectionsKt.listOf(matchingDeals.iterator(), matchingRestaurants.iterator()));
            if (this.category == null && !interleaved.isEmpty()) {
                result = CollectionsKt.plus(CollectionsKt.listOf(new Section("All Deals", false, 2, null)), interleaved);
            } else {
                result = interleaved;
            }
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error getting filtered data", th);
            result = CollectionsKt.emptyList();
        }
        return result;
    }

    public final void publishFeed(List feed) {
        postState(new GrouponDealsViewState(false, false, true, false, null, feed, null, !feed.isEmpty(), 91, null));
    }

    // Takes one element from each iterator per round until all of them are exhausted.
    public final void interleaveInto(List destination, List other) {
        while (true) {
            // Each pass pulls one element from every iterator that still has one, in list order.
            // For example, d1, d2, d3 with r1 give d1 and r1 in the first pass, then d2, then d3.
            Iterator iterator = SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(other), IteratorHasNextRef.INSTANCE), IteratorNextRef.INSTANCE).iterator();
            while (iterator.hasNext()) {
                destination.add(iterator.next());
            }
            // An empty iterator list ends after one pass that adds nothing.
            if (other.isEmpty()) {
                return;
            }
            boolean anyHasNext = false;
            for (Object element : other) {
                if (((Iterator) element).hasNext()) {
                    anyHasNext = true;
                    break;
                }
            }
            if (!anyHasNext) {
                return;
            }
        }
    }

    /**
     * observeOn comes before doOnSuccess, so embeddedFeeds is written on the main thread. A failed
     * load is logged and then replaced by an empty list, so one feed cannot fail
     * zipCategorizedFeedLoads.
     */
    public final Single loadCategorizedFeed(final GrouponCategorizedFeed categorizedFeed) {
        return getGrouponRepository().loadFeed(categorizedFeed.getUrl(), 1).observeOn(AndroidSchedulers.mainThread()).doOnError(error -> logCategorizedFeedError(categorizedFeed, error)).doOnSuccess(value -> storeEmbeddedFeed(this, categorizedFeed, (List) value)).map(value -> prependFeedSection(categorizedFeed, (List) value)).onErrorReturn(error -> emptyFeedOnError(error));
    }

    public final List buildCategorySections(List categoryList) {
        // Empty categories give no section; otherwise they become a single grid feed titled
        // Categories.
        if (categoryList.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        return CollectionsKt.listOf(new EmbeddedFeed("Categories", null, categoryList, new FeedLayout.GridLayout(3, 0, false, 6, null), null, null, 50, null));
    }

    private static final GrouponRepository resolveGrouponRepository(Application application) {
        // Looks the repository up from the application's component; the lazy field calls this on
        // first access, as it does the other resolvers below.
        return AppComponent.from(application).getGrouponRepository();
    }

    private static final LocationCoordinator resolveLocationCoordinator(Application application) {
        return AppComponent.from(application).getLocationCoordinator();
    }

    private static final FeedApi resolveFeedApi(Application application) {
        return AppComponent.from(application).getFeedApi();
    }

    private static final AppPreferences resolveAppPreferences(Application application) {
        return AppComponent.from(application).getAppPreferences();
    }

    private static final RestaurantsFeedPresenter resolveRestaurantsFeedPresenter(AppComponent appComponent) {
        return appComponent.getRestaurantsFeedPresenter();
    }

    private static final void postLoadingForCache(GrouponDealsViewModel grouponDealsViewModel) {
        grouponDealsViewModel.postState(new GrouponDealsViewState(true, false, false, false, null, null, null, false, 254, null));
    }

    private static final Optional emptyCacheOnError(Throwable th) {
        return Optional.factory.empty();
    }

    /**
     * Only a cache saved for the feed URL being shown is restored. One saved for another feed (the
     * area's feed in a category view, an earlier city) takes the network path.
     */
    private static final Unit showCachedFeed(GrouponDealsViewModel grouponDealsViewModel, Optional optional) {
        if (optional.isPresent() && optional.getValue() != null && ((GrouponCache) optional.getValue()).feedUrl.equals(grouponDealsViewModel.feedUrl)) {
            Logger.debug("GrouponDealsViewModel", "Restoring content from cache...");
            GrouponCache grouponCache = (GrouponCache) optional.getValue();
            // Paging resumes from the page saved with the cache, so the next scroll asks for the
            // page after it.
            grouponDealsViewModel.page = grouponCache != null ? grouponCache.getLastLoadedPage() : 1;
            grouponDealsViewModel.deals.clear();
            List deals = grouponDealsViewModel.deals;
            GrouponCache cacheWithDeals = (GrouponCache) optional.getValue();
            List cachedDeals;
            if (cacheWithDeals == null || (cachedDeals = cacheWithDeals.getData()) == null) {
                cachedDeals = CollectionsKt.emptyList();
            }
            deals.addAll(cachedDeals);
            // Paging is enabled after a restore, and isLoading is cleared so scrolling can load
            // more.
            grouponDealsViewModel.canLoadMore = true;
            grouponDealsViewModel.isLoading = false;
            updateFeedWithDefaults(grouponDealsViewModel, null, 1, null);
        } else {
            // isLoading is cleared first, because loadDeals returns at once while it is set.
            grouponDealsViewModel.isLoading = false;
            Logger.debug("GrouponDealsViewModel", "No cache exists for this feed, load from network...");
            grouponDealsViewModel.loadDeals();
        }
        return Unit.INSTANCE;
    }

    private static final void loadDealsAfterCacheError(GrouponDealsViewModel grouponDealsViewModel, Throwable th) {
        // A cache failure is treated like a miss: log it, release the flag, and load from the
        // network.
        grouponDealsViewModel.isLoading = false;
        Logger.logException(th);
        grouponDealsViewModel.loadDeals();
    }

    private static final void postLoadingForConfig(GrouponDealsViewModel grouponDealsViewModel) {
        grouponDealsViewModel.postState(new GrouponDealsViewState(true, false, false, false, null, null, null, false, 254, null));
    }

    private static final GrouponFeedUrlConfig feedUrlConfigForLocation(GrouponDealsViewModel grouponDealsViewModel, Location location) {
        try {
            String locality;
            List<Address> addresses = new Geocoder(grouponDealsViewModel.getApplication(), Locale.US).getFromLocation(location.getLat(), location.getLng(), 1);
            Address address = addresses != null ? CollectionsKt.firstOrNull(addresses) : null;
            // Uses the first geocoded locality. With no address or no locality, the city falls
            // back to "deals".
            String city = (address == null || (locality = address.getLocality()) == null) ? "deals" : locality;
            String lowerCaseCity = city.toLowerCase(Locale.ROOT);
            // Each run of characters outside a-z and 0-9 becomes one hyphen, and hyphens at either
            // end are then trimmed. For example, "St. Louis" lowercases to "st. louis" and becomes
            // "st-louis".
            String slug = new Regex("[^a-z0-9]+").replace(lowerCaseCity, "-");
            return new GrouponFeedUrlConfig("https://www.groupon.com/browse/" + StringsKt.trim(slug, '-'), city);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static final void clearLoadingAfterConfig(GrouponDealsViewModel grouponDealsViewModel) {
        grouponDealsViewModel.isLoading = false;
    }

    /**
     * The area URL is saved before getFeedUrlForCategory runs, because that method reads the saved
     * URL as its base. A category view derives its URL from it and falls back to the area URL. The
     * main feed takes the area URL, marks the cache update as pending and logs the configured
     * event. In both cases the cache path runs next.
     */
    private static final Unit applyFeedUrlConfig(GrouponDealsViewModel grouponDealsViewModel, GrouponFeedUrlConfig grouponFeedUrlConfig) {
        Logger.debug("GrouponDealsViewModel", "Loaded config: " + grouponFeedUrlConfig);
        grouponDealsViewModel.feedUrlConfig = grouponFeedUrlConfig;
        grouponDealsViewModel.persistFeedUrl(grouponFeedUrlConfig.getUrl());
        if (grouponDealsViewModel.category != null) {
            String feedUrlForCategory = grouponDealsViewModel.getFeedUrlForCategory(grouponDealsViewModel.category);
            if (feedUrlForCategory == null) {
                feedUrlForCategory = grouponFeedUrlConfig.getUrl();
            }
            grouponDealsViewModel.feedUrl = feedUrlForCategory;
        } else {
            grouponDealsViewModel.feedUrl = grouponFeedUrlConfig.getUrl();
            grouponDealsViewModel.cacheUpdatePending = true;
            Analytics.FeedConfigEvents.instance.onGrouponFeedConfigured();
        }
        grouponDealsViewModel.tryLoadWithCache();
        return Unit.INSTANCE;
    }

    /**
     * Reached on a location failure, the 10-second timeout, or a geocoding error.
     */
    private static final void showLocationError(GrouponDealsViewModel grouponDealsViewModel, Throwable th) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error loading config: " + th.getMessage());
        grouponDealsViewModel.postState(new GrouponDealsViewState(false, true, false, false, new ErrorMessage(Integer.valueOf(R.string.txt_delivery_location_not_determined), null, 2, null), null, null, false, 237, null));
    }

    /**
     * Reaches through the optional config and its extra section; if either is absent, there is no
     * list.
     */
    private static final Optional extractCategories(Optional optional) {
        List<GrouponCategory> categories;
        Optional.OptionalFactory optionalFactory = Optional.factory;
        GrouponFeedConfig grouponFeedConfig = (GrouponFeedConfig) optional.getValue();
        GrouponExtraFeedConfig extraFeedConfig;
        if (grouponFeedConfig != null && (extraFeedConfig = grouponFeedConfig.getExtraFeedConfig()) != null) {
            categories = extraFeedConfig.getCategories();
        } else {
            categories = null;
        }
        return optionalFactory.of(categories);
    }

    private static final List toCategorySections(GrouponDealsViewModel grouponDealsViewModel, Optional optional) {
        return optional.isEmpty() ? CollectionsKt.emptyList() : grouponDealsViewModel.buildCategorySections((List) optional.getOrThrow());
    }

    private static final Unit showCategories(GrouponDealsViewModel grouponDealsViewModel, List sections) {
        Logger.debug("GrouponDealsViewModel", "Loaded categories: " + sections.size());
        grouponDealsViewModel.categories.clear();
        grouponDealsViewModel.categories.addAll(sections);
        updateFeedWithDefaults(grouponDealsViewModel, null, 1, null);
        return Unit.INSTANCE;
    }

    private static final void logCategoriesError(Throwable th) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error loading categories: " + th.getMessage());
    }

    /**
     * Same path as extractCategories, but it picks the named feeds instead of the categories.
     */
    private static final Optional extractCategorizedFeeds(Optional optional) {
        List<GrouponCategorizedFeed> categorizedFeeds;
        Optional.OptionalFactory optionalFactory = Optional.factory;
        GrouponFeedConfig grouponFeedConfig = (GrouponFeedConfig) optional.getValue();
        GrouponExtraFeedConfig extraFeedConfig;
        if (grouponFeedConfig != null && (extraFeedConfig = grouponFeedConfig.getExtraFeedConfig()) != null) {
            categorizedFeeds = extraFeedConfig.getCategorizedFeeds();
        } else {
            categorizedFeeds = null;
        }
        return optionalFactory.of(categorizedFeeds);
    }

    private static final Single zipCategorizedFeedLoads(GrouponDealsViewModel grouponDealsViewModel, Optional optional) {
        // With no categorized feeds, it finishes at once with an empty list instead of zipping
        // nothing.
        if (optional.isEmpty()) {
            return Single.just(CollectionsKt.emptyList());
        }
        Iterable categorizedFeeds = (Iterable) optional.getOrThrow();
        ArrayList feedLoads = new ArrayList(CollectionsKt.collectionSizeOrDefault(categorizedFeeds, 10));
        Iterator it = categorizedFeeds.iterator();
        while (it.hasNext()) {
            feedLoads.add(grouponDealsViewModel.loadCategorizedFeed((GrouponCategorizedFeed) it.next()));
        }
        return Single.zip(feedLoads, GrouponDealsViewModel::discardZippedResults);
    }

    /**
     * The loads matter only for what they store in embeddedFeeds, so the zipped values are
     * discarded.
     */
    private static final List discardZippedResults(Object[] results) {
        return CollectionsKt.emptyList();
    }

    private static final Unit showCategorizedFeeds(GrouponDealsViewModel grouponDealsViewModel, List results) {
        Logger.debug("GrouponDealsViewModel", "Loaded groupon categorized feeds");
        updateFeedWithDefaults(grouponDealsViewModel, null, 1, null);
        return Unit.INSTANCE;
    }

    private static final void logCategorizedFeedsError(Throwable th) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error loading categorized feeds: " + th.getMessage());
    }

    private static final void postLoadingForDeals(GrouponDealsViewModel grouponDealsViewModel) {
        grouponDealsViewModel.postState(new GrouponDealsViewState(true, false, false, false, null, null, null, false, 254, null));
    }

    /**
     * Deals whose URL is already loaded are skipped; repeats within the new page itself are not
     * checked. For example, loaded URLs a and b with a new page b, c adds only c.
     */
    private static final Unit appendUnseenDeals(GrouponDealsViewModel grouponDealsViewModel, List newDeals) {
        try {
            List<GrouponDeal> deals = grouponDealsViewModel.deals;
            ArrayList loadedUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(deals, 10));
            for (GrouponDeal deal : deals) {
                loadedUrls.add(deal.getUrl());
            }
            Set knownUrls = CollectionsKt.toSet(loadedUrls);
            ArrayList unseenDeals = new ArrayList();
            Iterator it = newDeals.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!knownUrls.contains(((GrouponDeal) next).getUrl())) {
                    unseenDeals.add(next);
                }
            }
            grouponDealsViewModel.deals.addAll(unseenDeals);
            if (!grouponDealsViewModel.deals.isEmpty()) {
                grouponDealsViewModel.updateCache();
            }
            updateFeedWithDefaults(grouponDealsViewModel, null, 1, null);
            // Paging goes on as long as the returned page was non-empty, even when every item on
            // it was a repeat.
            grouponDealsViewModel.canLoadMore = !newDeals.isEmpty();
            // This error state is posted after the rebuild, so it replaces the empty list.
            if (grouponDealsViewModel.deals.isEmpty()) {
                grouponDealsViewModel.postState(new GrouponDealsViewState(false, true, false, false, new ErrorMessage(null, "No deals found in this area right now. Pull down to refresh.", 1, null), null, null, false, 237, null));
            }
        } catch (Throwable th) {
            Logger.recordError("GrouponDealsViewModel", "Error processing loaded deals", th);
        }
        return Unit.INSTANCE;
    }

    private static final void clearLoadingAfterDeals(GrouponDealsViewModel grouponDealsViewModel) {
        grouponDealsViewModel.isLoading = false;
    }

    /**
     * Stops paging on failure. Deals already shown stay, and the error state appears only when
     * there are none.
     */
    private static final void stopPagingOnDealsError(GrouponDealsViewModel grouponDealsViewModel, Throwable th) {
        grouponDealsViewModel.canLoadMore = false;
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error fetching deals: " + th.getMessage());
        if (grouponDealsViewModel.deals.isEmpty()) {
            grouponDealsViewModel.postState(new GrouponDealsViewState(false, true, false, false, new ErrorMessage(null, "Error loading deals. Please try again", 1, null), null, null, false, 237, null));
        }
    }

    private static final void announceCacheUpdate(GrouponDealsViewModel grouponDealsViewModel) {
        // Posts the event only while a new area URL is pending, then clears the flag so later page
        // writes stay silent.
        if (grouponDealsViewModel.cacheUpdatePending) {
            grouponDealsViewModel.cacheUpdatePending = false;
            EventBus.getDefault().post(new GrouponUpdateEvent());
        }
    }

    private static final Unit logCacheUpdateError(Throwable th) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error updating cache: " + th.getMessage());
        return Unit.INSTANCE;
    }

    private static final void logCategorizedFeedError(GrouponCategorizedFeed categorizedFeed, Throwable th) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error loading categorized feed: " + categorizedFeed + " - " + th.getMessage());
    }

    private static final Unit storeEmbeddedFeed(GrouponDealsViewModel grouponDealsViewModel, GrouponCategorizedFeed categorizedFeed, List deals) {
        // Keyed by feed name, so a second feed with the same name replaces the first.
        grouponDealsViewModel.embeddedFeeds.put(categorizedFeed.getName(), new Pair(categorizedFeed.getUrl(), deals));
        return Unit.INSTANCE;
    }

    private static final List prependFeedSection(GrouponCategorizedFeed categorizedFeed, List items) {
        // An empty feed gets no heading.
        if (!items.isEmpty()) {
            items = CollectionsKt.plus(CollectionsKt.listOf(new Section(categorizedFeed.getName(), false, 2, null)), items);
        }
        return items;
    }

    private static final List emptyFeedOnError(Throwable th) {
        return CollectionsKt.emptyList();
    }

    // Rethrows a checked exception (e.g. from the Geocoder) without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Reads the same preference key the view model writes in persistFeedUrl.
         */
        public final String readFeedUrl(AppPreferences settingsProvider) {
            return settingsProvider.getString("groupon_deals_key_feed_url", null);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
