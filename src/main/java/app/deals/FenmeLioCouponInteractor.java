/*
 * Loads featured deals for the device location, turns them into simplified coupon items, and
 * handles sharing a coupon. The constructor starts loading the store list into storesSubject.
 * loadCoupons waits for the first store map there and joins it with deals from
 * fetchCouponsForLocation, which resolves a location with a fallback, then queries the product
 * repository with filters, a timeout and a resubscribing fallback. toSimplifiedCoupon resolves
 * logos from both the subject's query-keyed map and a lazily built name-keyed map. Location and
 * coupon work is subscribed on the RxJava io scheduler.
 */
package app.deals;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import app.loading.AsyncLoader;

import location2.LocationCoordinator;

import app.ui.inflation.LogTags;

import app.notifications.StoreTopicSubscriber;

import products.ProductRepository;

import rx.Observable;
import rx.Single;

import app.rx.RxConverters;

import sourced.SourcedData;

import app.coupons.storage.CouponStore;


import app.data.CouponUtils;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.EmbeddedCoupon;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.obsolete.Store;
import jalmelia.coupon.model.storage.Location;

import app.log.BlockedMerchantChecker;
import app.log.DealHelper;
import app.log.Logger;
import app.log.Optional;
import app.log.StoreLoader;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class FenmeLioCouponInteractor {

    public static final Companion Companion = new Companion(null);

    public final ProductRepository domainService;

    public final LocationCoordinator locationService;

    /**
     * Checked with isBlocked on merchant names, both to flag coupons and to choose the share path.
     */
    public final BlockedMerchantChecker contentManager;

    public final Context context;

    public final StoreTopicSubscriber notificationManager;

    /**
     * Source of the StoreV2 list, loaded once from the constructor.
     */
    public final AsyncLoader storeRepository;

    /**
     * Holds the latest store map keyed by StoreV2 query, or an empty map after a failed load.
     * loadCoupons waits for its first value, while getStoreLogoUrl reads the current value, which
     * is null until the first load finishes.
     */
    public final io.reactivex.rxjava3.subjects.BehaviorSubject storesSubject;

    /**
     * Name-keyed Store map from StoreLoader, built on the first getStores call on whichever thread
     * makes that call.
     */
    public final Lazy storesByQuery;

    public FenmeLioCouponInteractor(ProductRepository domainService, LocationCoordinator locationService, BlockedMerchantChecker contentManager, Context context, StoreTopicSubscriber notificationManager, AsyncLoader storeRepository) {
        Intrinsics.checkNotNullParameter(domainService, "domainService");
        Intrinsics.checkNotNullParameter(locationService, "locationService");
        Intrinsics.checkNotNullParameter(contentManager, "contentManager");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        Intrinsics.checkNotNullParameter(storeRepository, "storeRepository");

        this.domainService = domainService;
        this.locationService = locationService;
        this.contentManager = contentManager;
        this.context = context;
        this.notificationManager = notificationManager;
        this.storeRepository = storeRepository;
        // The subject must exist before loadStores runs, because its callbacks push into it.
        // loadStores is called last so every field is set before those callbacks can fire.
        io.reactivex.rxjava3.subjects.BehaviorSubject subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.storesSubject = subject;
        this.storesByQuery = LazyKt.lazy(() -> buildStoresMap(FenmeLioCouponInteractor.this));
        loadStores();
    }

    public static final Map buildStoresMap(FenmeLioCouponInteractor interactor) {
        return StoreLoader.getStoresByName(interactor.context, true, false);
    }

    public static Object unusedGuard() {
        return null;
    }

    /**
     * Default-argument helper. Bit 1 of mask forces allowAnySource to true, so getFreshCoupons,
     * which passes mask 1, accepts any data source, while getCoupons2 asks for network data only.
     */
    public static io.reactivex.rxjava3.core.Single loadCouponsWithDefaults(FenmeLioCouponInteractor fenmeLioCouponInteractor, boolean allowAnySource, int mask, Object obj) {
        return fenmeLioCouponInteractor.loadCoupons((mask & 1) != 0 ? true : allowAnySource);
    }

    /**
     * Location errors, including the 3 second timeout in getLocation, end here. The fallback
     * Location has zero latitude, longitude and time, so deals are fetched for 0,0 instead of the
     * fetch failing.
     */
    public static final Location defaultLocationOnError(Throwable error) {
        Logger.logException("FenmeLioCouponInteractor", "There was an error fetching location. Returning default (empty) location instead...", error);
        return new Location(0.0, 0.0, 0L);
    }

    public static final Location applyLocationFunction(Function1 fn, Object p) {
        return (Location) fn.invoke(p);
    }

    /**
     * Builds the lazy name-keyed map on the first call. Later calls reuse the same map.
     */
    public final Map<String, Store> getStores() {
        Object value = this.storesByQuery.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Map) value;
    }

    /**
     * Returns a DateUtils relative span only for deals added less than 86,400,000 ms (24 hours)
     * before now. For example, a deal added 2 hours ago gets a span, while one added 2 days ago or
     * with no date gets null. A future date gives a negative difference and also gets a span.
     */
    public final CharSequence getRelativeAddedTime(Deal deal) {
        Date addedAt = deal.getAddedAt();
        if (addedAt != null) {
            long time = addedAt.getTime();
            if (System.currentTimeMillis() - time < 86400000) {
                return DateUtils.getRelativeTimeSpanString(time);
            }
        }
        return null;
    }

    public final io.reactivex.rxjava3.core.Single getCoupons2() {
        return loadCoupons(false);
    }

    public final io.reactivex.rxjava3.core.Single getFreshCoupons() {
        return FenmeLioCouponInteractor.loadCouponsWithDefaults(this, false, 1, (Object) null);
    }

    /**
     * Lookup order: first the promo logo from storesSubject under the alphanumeric-normalized
     * merchant name, then the url of the Store found under the lower-cased name in getStores. A
     * null merchant name returns null at once.
     */
    public final String getStoreLogoUrl(Deal deal) {
        String merchantName = deal.getMerchantName();
        if (merchantName == null) {
            return null;
        }
        String normalizeKeyword = CouponUtils.normalizeAlphanumeric(merchantName);
        Intrinsics.checkNotNullExpressionValue(normalizeKeyword, "removeNonAbcAndDigits(...)");
        String promoLogo = null;
        // The loaded store list may provide a promo logo
        Map storesByQueryMap = (Map) this.storesSubject.getValue();
        StoreV2 storeV2 = storesByQueryMap != null ? (StoreV2) storesByQueryMap.get(normalizeKeyword) : null;
        if (storeV2 != null) {
            promoLogo = storeV2.getPromoLogo();
        }

        if (promoLogo != null && !StringsKt.isBlank(promoLogo)) {
            return promoLogo;
        }
        Map<String, Store> storesByName = getStores();
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        // Lower-casing uses the default locale, so the lookup key can depend on the device
        // language.
        String lowerCase = merchantName.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        Store store = storesByName.get(lowerCase);
        String url = store != null ? store.getUrl() : null;
        if (url == null || StringsKt.isBlank(url) || (!StringsKt.startsWith(url, "drawable://", false) && !StringsKt.startsWith(url, "http", false))) {
            url = null;
        }

        return url;
    }

    /**
     * The store side waits for the subject's first value. Because loadStores publishes an empty
     * map on failure, a failed store load still lets coupons through, only without store data.
     */
    public final io.reactivex.rxjava3.core.Single loadCoupons(boolean allowAnySource) {

        // Combine the fetched deals with the loaded store map
        io.reactivex.rxjava3.core.Single map = fetchCouponsForLocation(allowAnySource)
                .zipWith(this.storesSubject.first(MapsKt.emptyMap()), DealsStoresCombiner.INSTANCE)
                .map(new Function() {
                    public final List mapDeals(Pair data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        List<Deal> deals = ((GrouponDealsWrapper) data.component1()).getDeals();
                        Intrinsics.checkNotNullExpressionValue(deals, "getDeals(...)");
                        Iterable<Deal> dealItems = (Iterable) deals;
                        FenmeLioCouponInteractor interactor = FenmeLioCouponInteractor.this;
                        ArrayList results = new ArrayList<FenmeLioSimplifiedCoupon>(CollectionsKt.collectionSizeOrDefault(dealItems, 10));
                        for (Deal deal : dealItems) {
                            Intrinsics.checkNotNull(deal);
                            // Stores are keyed by StoreV2 query and looked up with the normalized
                            // merchant name. A null name looks up the empty string, and a miss
                            // passes a null store.
                            Map stores = (Map) data.component2();
                            String merchantName = deal.getMerchantName();
                            if (merchantName == null) {
                                merchantName = "";
                            }
                            results.add(interactor.toSimplifiedCoupon(deal, (StoreV2) stores.get(CouponUtils.normalizeAlphanumeric(merchantName))));
                        }
                        return results;
                    }

                    @Override
                    public Object apply(Object value) {
                        return this.mapDeals((Pair) value);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    /**
     * Resolves the location on the io scheduler, then fetches featured deals there. The result is
     * the deals wrapper taken from the first SourcedData that is accepted.
     */
    public final io.reactivex.rxjava3.core.Single fetchCouponsForLocation(boolean allowAnySource) {
        io.reactivex.rxjava3.core.Single map = getLocation()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .flatMap(new Function() {
                    public static final Optional wrapResult(SourcedData it) {
                        Optional optional = Optional.factory.of(it);
                        return optional;
                    }

                    public static final Optional applyLocationMapper(Function1 fn, Object location) {
                        Optional optional = (Optional) fn.invoke(location);
                        return optional;
                    }

                    // Fallback source: a new getFeatured call at the same location. Its first
                    // emission is used as is, without the presence, source or freshness filters
                    // and without a timeout.
                    public static final void subscribeToCoupons(FenmeLioCouponInteractor interactor, Location location, io.reactivex.rxjava3.core.SingleObserver it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        Observable coupons = interactor.domainService.getFeatured(location.getLat(), location.getLng());
                        Intrinsics.checkNotNullExpressionValue(coupons, "getCoupons(...)");
                        RxConverters.observableToRx(coupons).firstOrError().subscribe(it);
                    }

                    @Override
                    public Object apply(Object location) {
                        return fetchCouponsAt((Location) location);
                    }

                    public final io.reactivex.rxjava3.core.SingleSource fetchCouponsAt(Location location) {
                        Intrinsics.checkNotNullParameter(location, "location");
                        // Each emission is wrapped in an Optional, so SuccessFilter can drop
                        // absent ones before ResultDataMapper unwraps them.
                        Observable coupons = FenmeLioCouponInteractor.this.domainService.getFeatured(location.getLat(), location.getLng());
                        Function1 wrapper = given0 -> wrapResult((SourcedData) given0);
                        Observable map = coupons.map(value -> applyLocationMapper(wrapper, value));
                        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
                        // Keeps present results, unwraps them, keeps NETWORK data unless
                        // allowAnySource is set, keeps up-to-date data, and takes the first item
                        // left. If no item is left within 6 seconds, the source completes without
                        // one, or an upstream error occurs, the error is logged and the fallback
                        // runs.
                        io.reactivex.rxjava3.core.Single firstOrError = RxConverters.observableToRx(map)
                                .filter(SuccessFilter.INSTANCE)
                                .map(ResultDataMapper.INSTANCE)
                                .filter(new SourceFilter(allowAnySource))
                                .filter(HasDataFilter.INSTANCE)
                                .firstOrError()
                                .timeout(6L, TimeUnit.SECONDS)
                                .doOnError(CouponErrorLogger.INSTANCE);
                        FenmeLioCouponInteractor interactor = FenmeLioCouponInteractor.this;
                        io.reactivex.rxjava3.core.SingleSource source = firstOrError
                                .onErrorResumeWith(result -> subscribeToCoupons(interactor, location, result));
                        return source;
                    }
                })
                .map(DealsWrapperExtractor.INSTANCE);

        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    /**
     * Loads the StoreV2 list on the io scheduler, indexes it by query and publishes it to
     * storesSubject. On error it logs and publishes an empty map, so the wait in loadCoupons ends
     * either way.
     */
    public final void loadStores() {
        AsyncLoader asyncLoader = this.storeRepository;
        Single load = asyncLoader.load();
        io.reactivex.rxjava3.core.Single stores = RxConverters.singleToMaybe(load).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        stores.map(StoresByQueryMapper.INSTANCE)
                .subscribe(new Consumer() {
                    public final void onStoresLoaded(Map stores) {
                        Intrinsics.checkNotNullParameter(stores, "stores");
                        // Cache the loaded stores for later lookups
                        Logger.debug(LogTags.tagOf(FenmeLioCouponInteractor.this), "Loaded stores: " + stores.size());
                        // The BehaviorSubject keeps this map, so later loadCoupons calls and logo
                        // lookups get it without waiting.
                        FenmeLioCouponInteractor.this.storesSubject.onNext(stores);
                    }

                    @Override
                    public void accept(Object value) {
                        this.onStoresLoaded((Map) value);
                    }
                }, new Consumer() {
                    public final void onStoresError(Throwable error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        Logger.recordError("FenmeLioCouponInteractor", "Failed to load store list", error);
                        FenmeLioCouponInteractor.this.storesSubject.onNext(MapsKt.emptyMap());
                    }

                    @Override
                    public void accept(Object value) {
                        this.onStoresError((Throwable) value);
                    }
                });
    }

    public final FenmeLioSimplifiedCoupon toSimplifiedCoupon(Deal deal, StoreV2 store) {
        Intrinsics.checkNotNullParameter(deal, "deal");
        // Prefer the logo matched by merchant name, then the store's promo logo
        String storeLogo = getStoreLogoUrl(deal);
        if (storeLogo == null) {
            storeLogo = store != null ? store.getPromoLogo() : null;
        }

        String picture = deal.getLargeFallbackPicture();
        // Blank pictures become null so that ImageUrl receives no url. The failed-load placeholder
        // drawable is passed with both images.
        if (picture != null && StringsKt.isBlank(picture)) {
            picture = null;
        }

        String id = deal.getId();
        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
        String title = deal.getTitle();
        // The title falls back to an empty string, and hasTitle is false for a null or blank
        // title.
        String titleOrEmpty = title != null ? title : "";
        String title2 = deal.getTitle();
        boolean hasTitle = (title2 == null || StringsKt.isBlank(title2)) ? false : true;
        String url = deal.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
        ImageUrl pictureImage = new ImageUrl(picture, null, Integer.valueOf(R.drawable.placeholder_failed_load));
        ImageUrl logoImage = new ImageUrl(storeLogo, null, Integer.valueOf(R.drawable.placeholder_failed_load));
        boolean hasLogo = storeLogo != null && !StringsKt.isBlank(storeLogo);
        String merchantName = deal.getMerchantName();
        String merchantNameForCheck = deal.getMerchantName();
        // Coupons from merchants that contentManager blocks are flagged. A null merchant name is
        // never flagged.
        boolean sharingBlocked = merchantNameForCheck != null ? this.contentManager.isBlocked(merchantNameForCheck) : false;

        List<EmbeddedCoupon> embeddedCoupons = deal.getEmbeddedCoupons();
        CharSequence relative = getRelativeAddedTime(deal);
        // autoPromo and storeId come only from the matched StoreV2, so they are false and null
        // when there is no match.
        boolean autoPromo = store != null && store.getAutoPromo();
        Long storeId = store != null ? Long.valueOf(store.getId()) : null;
        boolean isWeekly = deal.isWeeklyCoupon();
        return new FenmeLioSimplifiedCoupon(id, titleOrEmpty, hasTitle, url, pictureImage, merchantName, logoImage, hasLogo, sharingBlocked, null, embeddedCoupons, relative, autoPromo, storeId, isWeekly);
    }

    /**
     * For a store that is not blocked, shows a deal notification and subscribes to the store's
     * topic. For a blocked store, saves the share_coupon_action text, formatted with the coupon
     * text and url in the default locale, under the store name, and unsubscribes from the topic.
     */
    public final void shareCoupon(String storeName, String couponText, String couponUrl) {
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        Intrinsics.checkNotNullParameter(couponText, "couponText");
        Intrinsics.checkNotNullParameter(couponUrl, "couponUrl");

        if (!this.contentManager.isBlocked(storeName)) {
            DealHelper.showDealNotification(context, false, storeName, couponText, couponUrl, null, null, null);
            this.notificationManager.subscribeToStore(storeName);
        } else {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String string = this.context.getString(R.string.share_coupon_action);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String format = String.format(string, Arrays.copyOf(new Object[]{couponText, couponUrl}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            CouponStore.save(this.context, storeName, format);
            this.notificationManager.unsubscribeFromStore(storeName);
        }
    }

    /**
     * Takes the first location from the coordinator within 3 seconds and converts the single to
     * RxJava 3. Any error, including the timeout, gives the zero Location, so location problems
     * never make this Single fail.
     */
    public final io.reactivex.rxjava3.core.Single getLocation() {
        Observable<Location> first = LocationCoordinator.observeLocationWithDefaults(this.locationService, null, 0L, 3, null)
                .timeout(3, TimeUnit.SECONDS)
                .first();

        Function1<Throwable, Location> fallback = given0 -> defaultLocationOnError(given0);
        Observable onErrorReturn = first.onErrorReturn(value -> applyLocationFunction(fallback, value));
        Single<Location> single = onErrorReturn.toSingle();
        Intrinsics.checkNotNullExpressionValue(single, "toSingle(...)");
        io.reactivex.rxjava3.core.Single locationSingle = RxConverters.singleToMaybe(single);
        return locationSingle;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
