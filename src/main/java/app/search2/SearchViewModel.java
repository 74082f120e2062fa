/*
 * Drives a search screen: text from onSearchInputChanged is debounced, filtered and turned into
 * one search that queries several deal sources at once, and the merged, labelled, optionally
 * sorted list is published as a ViewState through LiveData. The constructor wires that pipeline
 * and a location watcher, and one CompositeSubscription holds both until onCleared releases them.
 * For each search, buildSearchSources builds and filters the sources, combineSourceLists joins
 * them in a fixed order, and prependHeaderItems puts a favorites item and banners in front.
 * triggerSearch appends further product pages to the current state, and dismissBanner removes
 * banners by id; both read the last LiveData value and post a copied state. Dependencies come
 * lazily from the app component on first use.
 */
package app.search2;

import app.ads.screen.AdScreen;

import app.analytics2.Analytics;

import android.app.Application;
import android.app.NotificationManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.banner2.BannerAnimation;
import app.banner2.ClickBehaviour;
import app.banner2.FenmeLioBanner2;

import coupons.CouponRepository;

import di.AppComponent;

import experiments.ExperimentFlags;

import app.ui.inflation.LogTags;
import app.ui.inflation.ViewModelExtensions;

import feed.FeedSource;

import app.groupon.feed.GrouponCache;
import app.groupon.feed.GrouponRepository;

import app.data.CouponUtils;

import history.SearchHistoryRepository;

import injection.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.loading.AsyncLoader;

import location2.LocationCoordinator;

import org.jetbrains.annotations.NotNull;

import app.products.ProductLoader;

import recent.RecentlyViewedRepository;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import delegates.Section;

import app.settings2.AppPreferences;

import sorting.ResultSorter;

import sourced.SourcedData;

import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.localfeed.LocalMerchant;

import ui.IntentExtrasKt;

import app.log.Logger;
import app.log.Optional;

public final class SearchViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Whether a location was available at the last resolution: null until
     * observeLocationAvailability delivers its first value, then true or false.
     * createLocationBanner shows its banner only on false, and hasLocationFlagChanged compares
     * against it to drop repeated values.
     */
    public Boolean lastLocationFlag;
    /**
     * Each dependency below is resolved from the app component only on its first getValue, reached
     * through the typed getters further down.
     */
    public final Lazy repository = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getCouponRepository());
    public final Lazy searchHistoryRepository = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getSearchHistoryRepository());
    public final Lazy favoritesRepository = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getRecentlyViewedRepository());
    public final Lazy couponSource = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getCouponSource());
    public final Lazy sessionStore = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getGrouponRepository());
    public final Lazy searchApi = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getProductLoader());
    public final Lazy feedProvider = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getFeedSourceFactory());
    public final Lazy locationProvider = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getLocationCoordinator());
    public final Lazy preferenceStore = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getAppPreferences());
    public final Lazy notificationManager = ViewModelExtensions.lazyViewModel(this,
            component -> ((AppComponent) component).getNotificationManager());
    /**
     * Built on first use by createResultSorter; onQuerySubmitted, onScrolled and
     * transformResultFeed all reach it through getResultSorter.
     */
    public final Lazy resultSorter;
    public final CompositeSubscription subscriptions;
    /**
     * Holds the latest raw search text; the constructor's pipeline debounces it, and triggerSearch
     * reads its current value for paging.
     */
    public final BehaviorSubject<String> queryInput;
    /**
     * The single source of what the screen shows; after the constructor's initial setValue it is
     * written only through requestViewStateChange.
     */
    public final MutableLiveData<ViewState> viewState;
    public final MutableLiveData<Boolean> scrollResetData;
    /**
     * Set on each product emission to whether it held any products; buildViewState copies it into
     * requestHideSearchSuggestions.
     */
    public final AtomicBoolean hasSearchResults;
    /**
     * Guards triggerSearch so only one page load runs at a time; each path through that method
     * releases it again.
     */
    public final AtomicBoolean searchInProgress;
    /**
     * Flipped once to true in onQuerySubmitted when sorting is enabled; onScrolled forwards
     * scrolls only while it is set.
     */
    public final AtomicBoolean trackingEnabled;
    /**
     * Ids passed to dismissBanner; the shown code only adds to it, so prependHeaderItems leaves
     * those banners out of every later search.
     */
    public final Set<String> dismissedBannerIds;

    public SearchViewModel(@NotNull Application application) {
        super(application);
        resultSorter = LazyKt.lazy(() -> createResultSorter());
        subscriptions = new CompositeSubscription();
        queryInput = BehaviorSubject.create();
        viewState = new MutableLiveData<>();
        scrollResetData = new MutableLiveData<>();
        hasSearchResults = new AtomicBoolean(false);
        searchInProgress = new AtomicBoolean();
        trackingEnabled = new AtomicBoolean(false);
        dismissedBannerIds = new HashSet<>();
        // mask 123 keeps the defaults for everything but showContent and data
        viewState.setValue(new ViewState(false, false, true, false, false, false, null, buildInitialItems(), 123, null));
        // Passes a value only after the text has stayed unchanged for 1.5 seconds; typing "pi",
        // "piz", "pizza" in quick succession lets only "pizza" through.
        Observable debounced = queryInput.debounce(1500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io());
        // Inputs shorter than two characters never start a search and leave the current state as
        // it is.
        Observable filtered = debounced.filter(input -> isQueryLongEnough((String) input));
        // Mask 253 (binary 11111101) leaves only bit 2 clear, so the loading state has showLoading
        // true, every other flag false, no error and an empty data list, which clears the previous
        // results while the search runs.
        Observable withLoading = filtered.doOnNext(input -> requestViewStateChange(
                new ViewState(false, true, false, false, false, false, null, null, 253, null)));
        // Logs the query and may start scroll tracking before the search itself begins.
        Observable tracked = withLoading.doOnNext(input -> onQuerySubmitted((String) input));
        // flatMap merges each query's search without cancelling earlier ones, so their states
        // arrive in the order the searches finish.
        Observable results = tracked.flatMap(input -> searchFor((String) input)
                .map(items -> buildViewState((List) items))
                .onErrorResumeNext(error -> handleError((Throwable) error)));
        Observable states = results;
        // An error in one search becomes one error state built by handleError, and later inputs
        // still start searches. Any other error before this point is turned into one error state,
        // and the stream then completes. The states from this point on are delivered on the main
        // thread.
        Observable observeOn = states.onErrorResumeNext(error -> handleError((Throwable) error))
                .observeOn(AndroidSchedulers.mainThread());
        // Every state, whether loading, results or error, goes through requestViewStateChange and
        // is therefore posted to the LiveData rather than set directly.
        subscriptions.add(observeOn.subscribe(state -> requestViewStateChange((ViewState) state),
                (Action1<Throwable>) error -> logSearchError(error)));
        // Adds the location subscription to the same CompositeSubscription, so onCleared ends it
        // together with the search pipeline.
        observeLocationAvailability();
    }

    /**
     * Counts raw characters, so two spaces also pass; the text is normalized only later, in
     * buildSearchSources.
     */
    private static boolean isQueryLongEnough(String input) {
        return input.length() >= 2;
    }

    /**
     * Runs once per input that passes the filter. The compareAndSet makes startTracking run at
     * most once per ViewModel, even when the experiment check passes on many queries.
     */
    private void onQuerySubmitted(String input) {
        Analytics.Search searchEvents = Analytics.Search.INSTANCE;
        searchEvents.logQuery(input);
        if (ExperimentFlags.instance.isSortingEnabled(IntentExtrasKt.getAppContext(this))
                && trackingEnabled.compareAndSet(false, true)) {
            getResultSorter().startTracking();
        }
    }

    /**
     * emptySearchResults always supplies an empty list, so buildSearchObservable goes on to query
     * all sources.
     */
    private Observable searchFor(String input) {
        Observable localResults = emptySearchResults(input);
        return localResults.flatMap(list -> buildSearchObservable(input, (List) list));
    }

    /**
     * Maps a finished result list to a view state: a non-empty list shows content, an empty one
     * shows the error text instead. Mask 3 only defaults showSearchHint and showLoading, which are
     * false here anyway, and clearScrollFlag is always true.
     */
    private ViewState buildViewState(List items) {
        Logger.debug(LogTags.tagOf(this), "found coupons: " + items.size());
        boolean showContent = !items.isEmpty();
        boolean showError = items.isEmpty();
        boolean hideSuggestions = hasSearchResults.get();
        String error = items.isEmpty() ? "No results were found. Try adjusting search input" : null;
        return new ViewState(false, false, showContent, showError, true, hideSuggestions, error, items, 3, null);
    }

    private static void logSearchError(Throwable error) {
        Logger.logError("SearchViewModel", error);
    }

    private AppPreferences getPreferenceStore() {
        return (AppPreferences) preferenceStore.getValue();
    }

    private AsyncLoader getCouponSource() {
        return (AsyncLoader) couponSource.getValue();
    }

    private CouponRepository getRepository() {
        return (CouponRepository) repository.getValue();
    }

    private GrouponRepository getSessionStore() {
        return (GrouponRepository) sessionStore.getValue();
    }

    private LocationCoordinator getLocationProvider() {
        return (LocationCoordinator) locationProvider.getValue();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) notificationManager.getValue();
    }

    private ProductLoader getSearchApi() {
        return (ProductLoader) searchApi.getValue();
    }

    private RecentlyViewedRepository getFavoritesRepository() {
        return (RecentlyViewedRepository) favoritesRepository.getValue();
    }

    public final FeedSource.FeedSourceFactory getFeedProvider() {
        return (FeedSource.FeedSourceFactory) feedProvider.getValue();
    }

    public final SearchHistoryRepository getSearchHistoryRepository() {
        return (SearchHistoryRepository) searchHistoryRepository.getValue();
    }

    public final ResultSorter getResultSorter() {
        return (ResultSorter) resultSorter.getValue();
    }

    /**
     * Runs once, on the first getResultSorter call, and gives the sorter the search screen's feed
     * source, the billing service and the experiment's result limit.
     */
    private ResultSorter createResultSorter() {
        FeedSource feedSource = getFeedProvider().create(AdScreen.SEARCH);
        BillingService billingService = Injector.from(IntentExtrasKt.getAppContext(this)).getBillingService();
        int resultLimit = ExperimentFlags.instance.getResultLimit(IntentExtrasKt.getAppContext(this));
        // mask 40 keeps the defaults for the fourth and sixth arguments
        return new ResultSorter(feedSource, billingService, resultLimit, 0, true, false, 40, null);
    }

    /**
     * Subscribes to observeLocation twice: once for every location that arrives, and once for a
     * fallback that yields a single empty Optional when no first location comes in time.
     */
    private void observeLocationAvailability() {
        // A stream error or the three-second timeout also becomes the empty Optional through
        // onErrorReturn, while a first location that arrives in time is dropped from that branch
        // by the isEmpty filter.
        Observable locations = getLocationProvider().observeLocation();
        // Emits an empty location when none arrives within three seconds
        Observable missingLocation = locations.map(location -> Optional.Companion.of(location))
                .firstOrDefault(Optional.Companion.empty())
                .timeout(3L, TimeUnit.SECONDS)
                .onErrorReturn(error -> Optional.Companion.empty())
                .filter(optional -> ((Optional) optional).isEmpty());
        Observable locationUpdates = getLocationProvider().observeLocation();
        // Locations become present Optionals and the fallback adds an empty one. For example, with
        // the flag null a first location passes and sets it to true, and later locations are
        // dropped until an empty Optional arrives.
        Observable merged = Observable.merge(locationUpdates.map(location -> Optional.Companion.of(location)),
                missingLocation);
        // hasLocationFlagChanged runs before observeOn, while onLocationResolved runs on the main
        // thread and updates the flag that the filter reads.
        Observable observeOn = merged.filter(optional -> hasLocationFlagChanged((Optional) optional))
                .observeOn(AndroidSchedulers.mainThread());
        subscriptions.add(observeOn.subscribe(optional -> onLocationResolved((Optional) optional),
                (Action1<Throwable>) error -> Logger.error("FenmeLioViewModel",
                        "There was an error monitoring location availability", error)));
    }

    /**
     * Passes a value when no flag is known yet or when its presence differs from the last recorded
     * one; with the flag true, another present location returns false.
     */
    private boolean hasLocationFlagChanged(Optional optional) {
        Boolean flag = lastLocationFlag;
        return flag == null || !Intrinsics.areEqual(flag, optional.isPresent());
    }

    /**
     * Records only whether a location is present; the location itself is only logged.
     */
    private void onLocationResolved(Optional optional) {
        Logger.debug(LogTags.tagOf(this), "Final location: " + optional);
        lastLocationFlag = optional.isPresent();
    }

    /**
     * Always returns null, so prependHeaderItems never adds a top banner and buildInitialItems
     * starts with a null element.
     */
    public final Object createTopBanner() {
        return null;
    }

    /**
     * Builds the "location_missing" banner only when the last resolution found no location; while
     * the flag is still null or true it returns null. dismissBanner matches on that id.
     */
    public final Object createLocationBanner() {
        if (Intrinsics.areEqual(lastLocationFlag, Boolean.FALSE)) {
            String message = IntentExtrasKt.getAppContext(this).getString(2131952505);
            String buttonText = IntentExtrasKt.getAppContext(this).getString(2131952356);
            ImageUrl image = new ImageUrl(null, null, Integer.valueOf(2131231107), 3, null);
            ClickBehaviour.OpenLocationSettings behaviour = ClickBehaviour.OpenLocationSettings.INSTANCE;
            return new FenmeLioBanner2("location_missing", null, message, true, null, buttonText, behaviour, image,
                    null, null, false, 786, null);
        }
        return null;
    }

    /**
     * Builds the "notifications_reminder" banner only while CouponUtils reports notifications as
     * disabled. The check runs on every call, so each search reflects the setting at that moment.
     */
    public final Object createNotificationsBanner() {
        if (!CouponUtils.areNotificationsEnabled(getNotificationManager(), getPreferenceStore())) {
            String title = IntentExtrasKt.getAppContext(this).getString(2131952359);
            String message = IntentExtrasKt.getAppContext(this).getString(2131952358);
            String buttonText = IntentExtrasKt.getAppContext(this).getString(2131952356);
            BannerAnimation animation = new BannerAnimation(2131886125, null, -1, Float.valueOf(0.4F), 2, null);
            ClickBehaviour.OpenNotificationSettings behaviour = ClickBehaviour.OpenNotificationSettings.INSTANCE;
            return new FenmeLioBanner2("notifications_reminder", title, message, false, null, buttonText,
                    behaviour, null, null, animation, true, 400, null);
        }
        return null;
    }

    /**
     * The content shown before any search: the top banner slot, which is null as createTopBanner
     * stands, followed by one string resource.
     */
    public final List buildInitialItems() {
        return CollectionsKt.listOf(createTopBanner(),
                IntentExtrasKt.getAppContext(this).getString(2131952513));
    }

    /**
     * Finds at most one store whose query equals the given text ignoring case; buildSearchSources
     * passes the normalized text, so a store query "PizzaHut" matches "pizzahut". The result is a
     * list of zero or one store, and a load failure also yields an empty list.
     */
    public final Observable fetchStoreSearchResults(String query) {
        Observable stores = getCouponSource().load().toObservable();
        Observable matching = stores.flatMapIterable(list -> (Iterable) list)
                .filter(store -> StringsKt.equals(((StoreV2) store).getQuery(), query, true));
        Observable firstMatch = matching.map(store -> Optional.Companion.of(store))
                .firstOrDefault(Optional.Companion.empty());
        Observable storeList = firstMatch.map(optional -> storeToList((Optional) optional));
        return storeList.onErrorReturn(error -> CollectionsKt.emptyList());
    }

    private static List storeToList(Optional optional) {
        return optional.isEmpty() ? CollectionsKt.emptyList()
                : CollectionsKt.listOf(optional.get());
    }

    public final void onLocalResultsReceived(List coupons) {}

    /**
     * Concatenates both lists into a new list, treating null on either side as empty;
     * fetchLocalCoupons uses it as its reduce step.
     */
    public final List mergeLists(List list, List other) {
        return CollectionsKt.plus(
                (Collection) CollectionsKt.plus((Collection) CollectionsKt.emptyList(),
                        (Iterable) (list == null ? CollectionsKt.emptyList() : list)),
                (Iterable) (other == null ? CollectionsKt.emptyList() : other));
    }

    /**
     * Lowercases with the default locale and removes plain spaces only, so "Pizza Hut" becomes
     * "pizzahut" while tabs and other whitespace stay.
     */
    public final String normalizeQuery(String input) {
        Locale locale = Locale.getDefault();
        String lowerCase = input.toLowerCase(locale);
        return StringsKt.replace(lowerCase, " ", "", false);
    }

    /**
     * Emits one empty list for any input, which sends every search down the full-source path in
     * buildSearchObservable.
     */
    public final Observable emptySearchResults(String input) {
        return Observable.just(CollectionsKt.emptyList());
    }

    /**
     * A non-empty list stops here: it goes to onLocalResultsReceived, and Observable.never emits
     * no state, leaving the loading state in place. An empty list starts buildSearchSources, and
     * the favorites item and banners go in front of each combined emission.
     */
    private Observable buildSearchObservable(String input, List list) {
        if (!list.isEmpty()) {
            onLocalResultsReceived(list);
            return Observable.never();
        }
        Observable sources = buildSearchSources(input);
        return sources.map(items -> prependHeaderItems(input, (List) items));
    }

    /**
     * Reads the cached deals once, and an empty cache gives an empty list. No onErrorReturn is
     * applied here, so a failed cache read fails the combined search and handleError produces the
     * error state.
     */
    public final Observable fetchGrouponDeals(String query) {
        Single cache = getSessionStore().readCacheSingle();
        Single deals = cache.map(optional -> extractGrouponDeals((Optional) optional));
        Single matching = deals.map(list -> filterGrouponDeals(query, (List) list));
        return matching.map(list -> addDailyDealsHeader((List) list)).toObservable();
    }

    private static List extractGrouponDeals(Optional optional) {
        if (optional.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        return ((GrouponCache) optional.orNull()).getDeals();
    }

    /**
     * Keeps a deal when the query occurs, ignoring case, in its title with every character outside
     * a-z, A-Z and 0-9 stripped, or else in its stripped description; a deal without a description
     * needs a title match. For example, "Pizza-Hut: 20% off" strips to "PizzaHut20off" and matches
     * "pizzahut". A query holding a stripped character, such as "m&m", can match neither text.
     */
    private static List filterGrouponDeals(String query, List deals) {
        ArrayList result = new ArrayList<>();
        for (Object item : deals) {
            GrouponDeal deal = (GrouponDeal) item;
            String title = deal.getTitle();
            if (!StringsKt.contains(new Regex("[^a-zA-Z0-9]").replace(title, ""), query, true)) {
                String description = deal.getDescription();
                if (description == null) {
                    continue;
                }
                String strippedDescription = new Regex("[^a-zA-Z0-9]").replace(description, "");
                if (strippedDescription == null || !StringsKt.contains(strippedDescription, query, true)) {
                    continue;
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Adds the "Daily Deals" section only when there is at least one deal, so an empty cache adds
     * nothing to the feed.
     */
    private static List addDailyDealsHeader(List deals) {
        if (deals.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        return CollectionsKt.plus(
                (Collection) CollectionsKt.listOf(new Section("Daily Deals", false, 2, null)),
                (Iterable) deals);
    }

    /**
     * Queries at coordinates 0.0, 0.0, takes the first non-empty emission and completes; if the
     * source completes without any deals, the result is one empty list. Each deal on the way is
     * marked as a weekly coupon.
     */
    public final Observable fetchWeeklyAds() {
        Observable weeklyAds = getRepository().getProductsAt(0.0, 0.0);
        Observable markedDeals = weeklyAds.map(data -> markAsWeeklyCoupons((SourcedData) data));
        Observable firstNonEmpty = markedDeals
                .filter(list -> list != null && !((Collection) list).isEmpty())
                .firstOrDefault(CollectionsKt.emptyList());
        return firstNonEmpty.map(list -> list == null ? CollectionsKt.emptyList() : list);
    }

    /**
     * Flags each deal in place and collects it into a new list; null data gives null, which the
     * caller's filter removes.
     */
    private static List markAsWeeklyCoupons(SourcedData data) {
        Collection deals = (Collection) data.getData();
        ArrayList result;
        if (deals != null) {
            result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(deals, 10));
            for (Deal deal : (Iterable<Deal>) deals) {
                deal.setWeeklyCoupon(true);
                result.add(deal);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Takes the first non-empty merchant collection, turns each merchant into its deals and folds
     * them into one list with mergeLists. With no merchants, the unseeded reduce has nothing to
     * fold and signals an error, which wrapSourceWithLabel turns into an empty list.
     */
    public final Observable fetchLocalCoupons() {
        Observable brands = getRepository().getBrands(0.0, 0.0);
        Observable merchants = brands.map(data -> (Collection) ((SourcedData) data).getData());
        Observable firstNonEmpty = merchants
                .filter(collection -> collection != null && !((Collection) collection).isEmpty())
                .firstOrDefault(CollectionsKt.emptyList());
        Observable eachMerchant = firstNonEmpty.flatMapIterable(collection -> (Iterable) collection);
        Observable deals = eachMerchant.map(merchant -> localMerchantToDeals((LocalMerchant) merchant))
                .reduce((list, other) -> mergeLists((List) list, (List) other));
        return deals.map(list -> list == null ? CollectionsKt.emptyList() : list);
    }

    /**
     * Overwrites each deal's title with the merchant name and attaches the merchant, so
     * matchesQuery tests these deals against the merchant name through their title.
     */
    private static List localMerchantToDeals(LocalMerchant merchant) {
        Iterable<LocalDeal> coupons = (Iterable) merchant.getCoupons();
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coupons, 10));
        Iterator<LocalDeal> iterator = coupons.iterator();
        while (iterator.hasNext()) {
            LocalDeal deal = iterator.next();
            deal.setTitle(merchant.getName());
            deal.setMerchant(merchant);
            result.add(deal);
        }
        return result;
    }

    /**
     * Output order: an AddToFavorites item for the raw input when there are results, then the top,
     * location and notifications banners not yet dismissed, then the results. An empty result list
     * still gets any banners, so buildViewState may then see a non-empty list.
     */
    public final List prependHeaderItems(String input, List list) {
        List items = new ArrayList<>();
        if (!((Collection) list).isEmpty()) {
            items.add(new SearchItem.AddToFavorites(input));
        }
        Object topBanner = createTopBanner();
        if (topBanner != null && !isDismissed(topBanner)) {
            items.add(topBanner);
        }
        Object locationBanner = createLocationBanner();
        if (locationBanner != null && !isDismissed(locationBanner)) {
            items.add(locationBanner);
        }
        Object notificationsBanner = createNotificationsBanner();
        if (notificationsBanner != null && !isDismissed(notificationsBanner)) {
            items.add(notificationsBanner);
        }
        return CollectionsKt.plus((Collection) items, (Iterable) list);
    }

    /**
     * Only FenmeLioBanner2 items carry an id to check; no other kind of item is ever treated as
     * dismissed.
     */
    private boolean isDismissed(Object banner) {
        return banner instanceof FenmeLioBanner2
                && dismissedBannerIds.contains(((FenmeLioBanner2) banner).getId());
    }

    /**
     * Mask 183 keeps only showError and error from the arguments, while the other flags default to
     * false and data to an empty list, so the screen shows only the message.
     */
    public final Observable handleError(Throwable error) {
        Logger.logError("SearchViewModel", error);
        return Observable.just(new ViewState(false, false, false, true, false, false,
                "There was a searching error. Try again later", null, 183, null));
    }

    /**
     * Prepends the "Promo codes" section; fetchSearchHistory calls it only for non-empty lists.
     */
    public final List addPromoCodesHeader(List list) {
        return CollectionsKt.plus(
                (Collection) CollectionsKt.listOf(new Section("Promo codes", false, 2, null)),
                (Iterable) list);
    }

    /**
     * When the sorting experiment is on, the sorter reorders the whole list using the experiment's
     * mode; otherwise the list comes back as given. It is applied to every combined emission and
     * again after each appended page.
     */
    public final List transformResultFeed(List list) {
        ExperimentFlags flags = ExperimentFlags.instance;
        return flags.isSortingEnabled(IntentExtrasKt.getAppContext(this))
                ? getResultSorter().sort(list, flags.getSortingMode(IntentExtrasKt.getAppContext(this)), true)
                : list;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Unsubscribes the search pipeline, the location watcher and any page loads or favorite
        // writes still pending in subscriptions.
        subscriptions.clear();
    }

    public final LiveData<Boolean> getScrollResetData() {
        return scrollResetData;
    }

    public final LiveData<ViewState> getViewState() {
        return viewState;
    }

    /**
     * The repository write runs on the io scheduler and is tracked in subscriptions, so onCleared
     * cancels it if it is still running; product deals also report a click.
     */
    public final void toggleFavorite(Deal deal) {
        subscriptions.add(getFavoritesRepository().add(deal).subscribeOn(Schedulers.io()).subscribe());
        if (deal.isProduct()) {
            CouponUtils.reportProductClick(IntentExtrasKt.getAppContext(this));
        }
    }

    /**
     * Uses the raw input, not the normalized query. Each emission also records whether it held
     * products, which buildViewState reads afterwards.
     */
    public final Observable fetchSearchResults(String query) {
        Observable products = ProductLoader.loadProductsWithDefault(getSearchApi(), query, null, 2, null);
        return products.doOnNext(items -> hasSearchResults.set(!((Collection) items).isEmpty()));
    }

    /**
     * Loads the next product page for the current text. The compareAndSet drops calls while a page
     * load runs, and a load starts only when the loader reports more results and some text was
     * ever entered. The text is the latest raw value, which may not have passed the debounce or
     * the two-character filter.
     */
    public final void triggerSearch() {
        if (!searchInProgress.compareAndSet(false, true)) {
            return;
        }
        if (getSearchApi().isHasMore() && queryInput.hasValue()) {
            String value = queryInput.getValue();
            // Empty text releases the guard and loads nothing.
            if (value.length() == 0) {
                searchInProgress.set(false);
                return;
            }
            // doOnTerminate clears the guard after both completion and error, so the next call can
            // load again.
            Observable doOnTerminate = fetchSearchResults(value).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> searchInProgress.set(false));
            subscriptions.add(doOnTerminate.subscribe(products -> appendProducts((Collection) products),
                    (Action1<Throwable>) error -> Logger.logThrowable(error)));
            return;
        }
        // With no more pages or no text yet, the guard is released without loading.
        searchInProgress.set(false);
    }

    /**
     * Appends the page to the current data and sorts the whole feed again; mask 127 keeps every
     * flag and the error text and replaces only data. Appended products skip matchesQuery and get
     * no section header, and an empty page or a missing state posts nothing.
     */
    private void appendProducts(Collection products) {
        if (!products.isEmpty()) {
            // getValue returns the last dispatched state; a value still waiting from postValue is
            // not seen here.
            ViewState state = (ViewState) viewState.getValue();
            if (state != null) {
                requestViewStateChange(ViewState.copy$default(state, false, false, false, false, false, false, null,
                        transformResultFeed(CollectionsKt.plus((Collection) state.getData(),
                                (Iterable) products)),
                        127, null));
            }
        }
    }

    /**
     * Searches the history for the text and puts a "Promo codes" header over any hits; a failure
     * is logged and becomes an empty list, so the other sources still combine.
     */
    public final Observable fetchSearchHistory(String query) {
        Observable promoCodes = getSearchHistoryRepository().search(query).toObservable();
        Observable withHeader = promoCodes.map(list -> ((List) list).isEmpty() ? CollectionsKt.emptyList()
                : addPromoCodesHeader((List) list));
        Observable logged = withHeader.doOnError(error -> Logger.logError("SearchViewModel", (Throwable) error));
        return logged.onErrorReturn(error -> CollectionsKt.emptyList());
    }

    /**
     * Forwards only the horizontal offset, and only after onQuerySubmitted has started tracking.
     */
    public final void onScrolled(int dx, int dy) {
        if (trackingEnabled.get()) {
            getResultSorter().onScrolled(dx);
        }
    }

    /**
     * Every change is pushed; the constructor's debounce decides which values start a search.
     */
    public final void onSearchInputChanged(String input) {
        queryInput.onNext(input);
    }

    /**
     * postValue may be called from any thread and delivers on the main thread; if several values
     * are posted before it runs, only the last one is delivered.
     */
    public final void requestViewStateChange(ViewState state) {
        viewState.postValue(state);
    }

    /**
     * Normalizes the text, resets the product loader, then builds eight sources. The four
     * repository sources and the products are filtered by matchesQuery and labelled, while Groupon
     * deals, promo codes and stores use their own matching. combineLatest emits once every source
     * has emitted and again whenever one emits later, and transformResultFeed sorts each emission.
     */
    public final Observable buildSearchSources(String input) {
        String query = normalizeQuery(input);
        // The reset happens before fetchSearchResults subscribes, and triggerSearch later pages
        // through the same loader via isHasMore.
        getSearchApi().reset();
        Observable localOnlyCoupons = getRepository().getLocalOnlyCoupons();
        Observable coupons = wrapSourceWithLabel(query, "Coupons", localOnlyCoupons);
        Observable relatedCoupons = wrapSourceWithLabel(query, "Related coupons", fetchRelatedCoupons(query));
        Observable weeklyAds = wrapSourceWithLabel(query, "Weekly ads", fetchWeeklyAds());
        Observable localCoupons = wrapSourceWithLabel(query, "Local coupons", fetchLocalCoupons());
        Observable products = wrapSourceWithLabel(query, "Products", fetchSearchResults(input));
        Observable grouponDeals = fetchGrouponDeals(query);
        Observable promoCodes = fetchSearchHistory(query);
        Observable stores = fetchStoreSearchResults(query);
        // Each labelled source emits its single list only once its own source completes, so the
        // first combined result waits for the slowest source.
        Observable combined = Observable.combineLatest(coupons, relatedCoupons, weeklyAds, localCoupons, products,
                grouponDeals, promoCodes, stores,
                (couponList, relatedList, weeklyList, localList, productList, grouponList, promoList, storeList) ->
                        combineSourceLists((List) couponList, (List) relatedList, (List) weeklyList,
                                (List) localList, (List) productList, (List) grouponList, (List) promoList,
                                (List) storeList));
        return combined.map(items -> transformResultFeed((List) items));
    }

    // Stores come first and products last, whatever order the sources are combined in
    private static List combineSourceLists(List coupons, List relatedCoupons, List weeklyAds, List localCoupons,
            List products, List grouponDeals, List promoCodes, List stores) {
        // Between stores and products the order is coupons, related coupons, weekly ads, local
        // coupons, Groupon deals and promo codes; the sequence is lazy and is built into a list
        // once by toList.
        Sequence sequence = CollectionsKt.asSequence((Iterable) stores);
        Sequence withCoupons = SequencesKt.plus(sequence, (Iterable) coupons);
        Sequence withRelated = SequencesKt.plus(withCoupons, (Iterable) relatedCoupons);
        Sequence withWeekly = SequencesKt.plus(withRelated, (Iterable) weeklyAds);
        Sequence withLocal = SequencesKt.plus(withWeekly, (Iterable) localCoupons);
        Sequence withGroupon = SequencesKt.plus(withLocal, (Iterable) grouponDeals);
        Sequence withPromo = SequencesKt.plus(withGroupon, (Iterable) promoCodes);
        return SequencesKt.toList(SequencesKt.plus(withPromo, (Iterable) products));
    }

    /**
     * Takes the first non-empty product collection for the query, or an empty collection if none
     * arrives before completion.
     */
    public final Observable fetchRelatedCoupons(String query) {
        Observable productsByQuery = getRepository().getProductsByQuery(query);
        Observable collections = productsByQuery.map(data -> (Collection) ((SourcedData) data).getData());
        Observable firstNonEmpty = collections
                .filter(collection -> collection != null && !((Collection) collection).isEmpty())
                .firstOrDefault(CollectionsKt.emptyList());
        return firstNonEmpty.map(collection -> collection == null
                ? (Collection) CollectionsKt.emptyList() : collection);
    }

    /**
     * Flattens the source, keeps the deals that match the query and collects them with toList,
     * which waits for the source to complete. first with a predicate fails on an empty list, and
     * onErrorReturn turns that, like any source error, into an empty list, so the label appears
     * only above at least one match.
     */
    public final Observable wrapSourceWithLabel(String query, String label, Observable source) {
        Observable deals = source.flatMapIterable(collection -> (Iterable) collection);
        Observable matching = deals.filter(deal -> matchesQuery(query, (Deal) deal)).toList();
        Observable nonEmpty = matching.first(list -> !((Collection) list).isEmpty());
        Observable labeled = nonEmpty.map(list -> addSectionHeader(label, (List) list));
        return labeled.onErrorReturn(error -> CollectionsKt.emptyList());
    }

    private static List addSectionHeader(String label, List list) {
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        return CollectionsKt.plus(
                (Collection) CollectionsKt.listOf(new Section(label, false, 2, null)),
                (Iterable) list);
    }

    /**
     * Tests the title, then the description, then the merchant name when present, each normalized
     * like the query and compared ignoring case; the first hit decides. For example, query
     * "pizzahut" matches a deal titled "Pizza Hut Coupon" on its title alone.
     */
    private boolean matchesQuery(String query, Deal deal) {
        String title = deal.getTitle();
        String normalizedTitle = normalizeQuery(title);
        boolean matches = true;
        if (!StringsKt.contains(normalizedTitle, query, true)) {
            String description = deal.getDescription();
            if (!StringsKt.contains(normalizeQuery(description), query, true)) {
                if (deal.hasMerchantName()) {
                    String name = deal.getMerchant().getName();
                    if (!StringsKt.contains(normalizeQuery(name), query, true)) {
                        matches = false;
                    }
                } else {
                    matches = false;
                }
            }
        }
        return matches;
    }

    /**
     * Only FenmeLioBanner2 items with this id are removed. When nothing was removed, the state
     * is left as it is and no new value is posted.
     */
    public final void dismissBanner(String bannerId) {
        // Recorded before the state check, so banners with this id stay out of later searches even
        // when nothing is on screen yet.
        dismissedBannerIds.add(bannerId);
        ViewState state = (ViewState) viewState.getValue();
        if (state != null) {
            List data = state.getData();
            if (data != null) {
                ArrayList remaining = new ArrayList<>();
                for (Object item : data) {
                    if (item instanceof FenmeLioBanner2
                            && Intrinsics.areEqual(((FenmeLioBanner2) item).getId(), bannerId)) {
                        continue;
                    }
                    remaining.add(item);
                }
                ViewState current = (ViewState) viewState.getValue();
                if (current != null) {
                    List currentData = current.getData();
                    if (currentData != null && remaining.size() == currentData.size()) {
                        return;
                    }
                }
                // The copy starts from the newest value and, with mask 127, keeps all flags and
                // the error while replacing data with the filtered list.
                ViewState latest = (ViewState) viewState.getValue();
                if (latest != null) {
                    requestViewStateChange(ViewState.copy$default(latest, false, false, false, false, false, false,
                            null, remaining, 127, null));
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Entries in the result list other than banners, sections and deals.
     */
    public abstract static class SearchItem {
        public SearchItem() {}

        public SearchItem(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * prependHeaderItems places it first in the results; equals and hashCode depend only on
         * searchInput.
         */
        public static final class AddToFavorites extends SearchItem {
            public final String searchInput;

            public AddToFavorites(String searchInput) {
                super(null);
                this.searchInput = searchInput;
            }

            public final String getSearchInput() {
                return searchInput;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof AddToFavorites)) {
                    return false;
                }
                AddToFavorites other = (AddToFavorites) o;
                if (!Intrinsics.areEqual(searchInput, other.searchInput)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return searchInput.hashCode();
            }

            @Override
            public String toString() {
                return "AddToFavorites(searchInput=" + searchInput + ")";
            }
        }
    }

    /**
     * Immutable snapshot of the screen: which of hint, loading, content and error to show, whether
     * to clear scroll and hide suggestions, the error text and the items. Updates always build a
     * new instance through a constructor or copy.
     */
    public static final class ViewState {
        public final boolean showSearchHint;
        public final boolean showLoading;
        public final boolean showContent;
        public final boolean showError;
        public final boolean clearScrollFlag;
        public final boolean requestHideSearchSuggestions;
        public final String error;
        /**
         * Mixed items: FenmeLioBanner2 banners, SearchItem entries, Section headers, deals, stores
         * and strings.
         */
        public final List data;

        public ViewState(boolean showSearchHint, boolean showLoading, boolean showContent, boolean showError,
                boolean clearScrollFlag, boolean requestHideSearchSuggestions, String error, List data) {
            this.showSearchHint = showSearchHint;
            this.showLoading = showLoading;
            this.showContent = showContent;
            this.showError = showError;
            this.clearScrollFlag = clearScrollFlag;
            this.requestHideSearchSuggestions = requestHideSearchSuggestions;
            this.error = error;
            this.data = data;
        }

        // Each set bit of the mask keeps the current value of the matching property
        public static ViewState copy$default(ViewState state, boolean showSearchHint, boolean showLoading,
                boolean showContent, boolean showError, boolean clearScrollFlag, boolean requestHideSearchSuggestions,
                String error, List data, int mask, Object marker) {
            // For example, mask 127 sets bits 1 through 64, so every flag and the error come from
            // state and only data is taken from the argument.
            return state.copy((mask & 1) != 0 ? state.showSearchHint : showSearchHint,
                    (mask & 2) != 0 ? state.showLoading : showLoading,
                    (mask & 4) != 0 ? state.showContent : showContent,
                    (mask & 8) != 0 ? state.showError : showError,
                    (mask & 0x10) != 0 ? state.clearScrollFlag : clearScrollFlag,
                    (mask & 0x20) != 0 ? state.requestHideSearchSuggestions : requestHideSearchSuggestions,
                    (mask & 0x40) != 0 ? state.error : error,
                    (mask & 0x80) != 0 ? state.data : data);
        }

        public final ViewState copy(boolean showSearchHint, boolean showLoading, boolean showContent,
                boolean showError, boolean clearScrollFlag, boolean requestHideSearchSuggestions, String error,
                List data) {
            return new ViewState(showSearchHint, showLoading, showContent, showError, clearScrollFlag,
                    requestHideSearchSuggestions, error, data);
        }

        public final boolean getClearScrollFlag() {
            return clearScrollFlag;
        }

        public final List getData() {
            return data;
        }

        public final String getError() {
            return error;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ViewState)) {
                return false;
            }
            ViewState other = (ViewState) o;
            if (showSearchHint != other.showSearchHint) {
                return false;
            }
            if (showLoading != other.showLoading) {
                return false;
            }
            if (showContent != other.showContent) {
                return false;
            }
            if (showError != other.showError) {
                return false;
            }
            if (clearScrollFlag != other.clearScrollFlag) {
                return false;
            }
            if (requestHideSearchSuggestions != other.requestHideSearchSuggestions) {
                return false;
            }
            if (!Intrinsics.areEqual(error, other.error)) {
                return false;
            }
            if (!Intrinsics.areEqual(data, other.data)) {
                return false;
            }
            return true;
        }

        public final boolean getRequestHideSearchSuggestions() {
            return requestHideSearchSuggestions;
        }

        public final boolean getShowContent() {
            return showContent;
        }

        public final boolean getShowError() {
            return showError;
        }

        @Override
        public int hashCode() {
            // Combines the six flags, the error text (0 when null) and data by multiplying by 31
            // at each step, using the same fields that equals compares.
            int hashCode = ((((((((((Boolean.hashCode(showSearchHint) * 31) + Boolean.hashCode(showLoading)) * 31)
                    + Boolean.hashCode(showContent)) * 31) + Boolean.hashCode(showError)) * 31)
                    + Boolean.hashCode(clearScrollFlag)) * 31) + Boolean.hashCode(requestHideSearchSuggestions)) * 31;
            String error = this.error;
            return ((hashCode + (error == null ? 0 : error.hashCode())) * 31) + data.hashCode();
        }

        public final boolean getShowLoading() {
            return showLoading;
        }

        public final boolean getShowSearchHint() {
            return showSearchHint;
        }

        @Override
        public String toString() {
            return "ViewState(showSearchHint=" + showSearchHint + ", showLoading=" + showLoading + ", showContent="
                    + showContent + ", showError=" + showError + ", clearScrollFlag=" + clearScrollFlag
                    + ", requestHideSearchSuggestions=" + requestHideSearchSuggestions + ", error=" + error
                    + ", data=" + data + ")";
        }

        // Each set bit of the mask replaces the matching argument with its default
        public ViewState(boolean showSearchHint, boolean showLoading, boolean showContent, boolean showError,
                boolean clearScrollFlag, boolean requestHideSearchSuggestions, String error, List data, int mask,
                DefaultConstructorMarker marker) {
            // For example, mask 3 replaces only showSearchHint and showLoading with false and
            // passes every other argument through unchanged.
            this((mask & 1) != 0 ? false : showSearchHint, (mask & 2) != 0 ? false : showLoading,
                    (mask & 4) != 0 ? false : showContent, (mask & 8) != 0 ? false : showError,
                    (mask & 0x10) != 0 ? false : clearScrollFlag,
                    (mask & 0x20) != 0 ? false : requestHideSearchSuggestions,
                    (mask & 0x40) != 0 ? null : error,
                    (mask & 0x80) != 0 ? CollectionsKt.emptyList() : data);
        }
    }
}
