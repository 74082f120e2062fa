/*
 * Fetches each feed through FeedApi and, as a side step on each emitted item, writes the payload
 * into the shared CachingCouponDataSource under the key that class later reads. Most feeds are
 * then wrapped by networkResult as fresh NETWORK SourcedData, while hot products, grocery and
 * related stores pass through as bare values. The cached shape must match the type token the
 * reader uses, so some chains unwrap before caching and others after. Form, notification, survey
 * and upload calls delegate straight to FeedApi.
 */
package coupon.data;

import repository.CouponDataSource;
import api.FeedApi;

import app.log.AdvertisingIdProvider;
import app.log.Logger;

import location2.LocationCoordinator;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.LindenIndianSite;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.model.ProductWrapper;
import jalmelia.coupon.model.RelatedDealsWrapper;
import jalmelia.coupon.model.localfeed.LocalMerchant;

/**
 * Loads the feeds from the network and stores them in the local cache.
 */
public class CouponRepository implements CouponDataSource {
    public final FeedApi feedApi;
    /**
     * Shared with the reading side; saveToCache timestamps each entry, and that timestamp later
     * decides the freshness of DISK results.
     */
    public final CachingCouponDataSource cachingCouponDataSource;
    public final AdvertisingIdProvider feedValidator;
    public final String feedUrl;
    public final LocationCoordinator provider;

    public CouponRepository(FeedApi backend, CachingCouponDataSource cachingCouponDataSource2, AdvertisingIdProvider feedValidator2, String feedUrl2, LocationCoordinator locationServicesProvider) {
        feedApi = backend;
        cachingCouponDataSource = cachingCouponDataSource2;
        feedValidator = feedValidator2;
        feedUrl = feedUrl2;
        provider = locationServicesProvider;
    }

    public static SourcedData toDefaultOpenDeals(SourcedData result) {
        return new SourcedData(result.isUpToDate(), result.getDataSource(), result.getData() == null ? null : ((GrouponDealsWrapper) result.getData()).getDeals());
    }

    public static Collection weeklyCircularDeals(GrouponDealsWrapper grouponWrapper) {
        return grouponWrapper.getDeals();
    }

    public static Collection grouponDeals(GrouponDealsWrapper grouponWrapper) {
        return grouponWrapper.getDeals();
    }

    /**
     * Sets the product flag on each element in place and returns the same list. An element that is
     * not a Product throws ClassCastException, and an empty list comes back untouched.
     */
    public static Collection markAsProducts(List products) {
        for (Product product : (List<Product>) products) {
            product.setProduct(true);
        }
        return products;
    }

    public static Collection groceryDeals(GrouponDealsWrapper grouponWrapper) {
        return grouponWrapper.getDeals();
    }


    public final void cacheBlackFriday(Collection<Deal> deals) {
        cachingCouponDataSource.saveToCache(deals, "https://cdn.example/black_friday.json");
    }

    public final void cacheGasStations(GasWrapper gasWrapper) {
        cachingCouponDataSource.saveToCache(gasWrapper, "https://api.example/petrol.php?");
    }

    public final void cacheHotProducts(Collection<LindenIndianSite> sites) {
        cachingCouponDataSource.saveToCache(sites, "https://api.example/hot_products.php");
    }

    /**
     * Mail alone goes through an emptiness check before saving; the other feeds save whatever
     * arrives.
     */
    public final void cacheMailDeals(Collection<LocalMerchant> deals) {
        cacheIfNotEmpty("https://api.example/mmail.php", deals);
    }

    public final void cacheGroceryDeals(Collection<Deal> deals) {
        cachingCouponDataSource.saveToCache(deals, "https://cdn.example/grocery.json");
    }

    public final void cacheRelatedStores(Collection<Deal> relatedStores) {
        cachingCouponDataSource.saveToCache(relatedStores, "https://api.example/related_stores.php?s=");
    }

    public final void cacheWeeklyCircular(Collection<Deal> deals) {
        cachingCouponDataSource.saveToCache(deals, "/weekly_circular.json");
    }


    /**
     * Logs the primary failure and switches to the CDN copy of the main feed; an error from that
     * request is not caught here and reaches the subscriber.
     */
    public final Observable<GrouponDealsWrapper> fallbackMainFeed(Throwable throwable) {
        Logger.logException("main_feed_loading_error", null, throwable);
        return feedApi.loadFeed("http://cdn.example/main_feed.json");
    }

    public final void cacheDefaultFeed(GrouponDealsWrapper deals) {
        cachingCouponDataSource.saveToCache(deals, "/v2_default_open_json_feed_all.php");
    }


    public final void cacheIfNotEmpty(String key, Collection<LocalMerchant> deals) {
        if (deals != null && !deals.isEmpty()) {
            cachingCouponDataSource.saveToCache(deals, key);
        }
    }

    /**
     * Network data is always marked up to date, since no expiry check applies to a fresh download.
     */
    public final SourcedData networkResult(Object data) {
        return new SourcedData(true, SourcedData.DataSource.NETWORK, data);
    }

    @Override
    public Observable fetchFeed(String endpoint) {
        return feedApi.fetchFeed(endpoint);
    }

    @Override
    public Observable getGrouponDeals(double lat, double lng) {
        // Deals are unwrapped before caching, so the stored value is a Collection<Deal>, the shape
        // BlackFridayTypeToken expects, under the Black Friday key.
        return feedApi.getGrouponDeals(lat, lng).map(wrapper -> grouponDeals(wrapper)).doOnNext(deals -> cacheBlackFriday(deals)).map(data -> networkResult(data));
    }

    @Override
    public Observable getHotProducts() {
        // Hot products are cached but returned raw, matching the bare collection the cache side
        // emits.
        return feedApi.getHotProducts().doOnNext(sites -> cacheHotProducts(sites));
    }

    @Override
    public Observable getGroceryDeals(double lat, double lng) {
        return feedApi.getGroceryDeals(lat, lng).map(wrapper -> groceryDeals(wrapper)).doOnNext(deals -> cacheGroceryDeals(deals));
    }

    @Override
    public Observable getGasStations2(double lat, double lng, int radius) {
        // Caching happens before getStationsOrEmpty, so the whole GasWrapper is stored, matching
        // GasFeedTypeToken on the read side.
        return feedApi.getGasStations(lat, lng, radius).doOnNext(gasWrapper -> cacheGasStations(gasWrapper)).map(GasWrapper::getStationsOrEmpty).map(data -> networkResult(data));
    }

    @Override
    public Observable getFeedOverview() {
        return feedApi.getFeedOverview();
    }

    @Override
    public Completable submitForm(String url, Map params) {
        return feedApi.submitForm(url, params);
    }

    @Override
    public Observable searchProducts(String query, String category, String lastProductId, int limit) {
        // Errors are logged and still propagate; successful pages are not cached.
        return feedApi.searchProducts(query, category, lastProductId, limit).doOnError(Logger::logException).map(ProductWrapper::getProducts).map(products -> markAsProducts(products));
    }

    @Override
    public Completable sendNotification(String pageId) {
        return feedApi.sendNotification(pageId);
    }

    @Override
    public Observable fetchSurveyPage(String url, String shortUrl) {
        return feedApi.fetchSurveyPage(url, shortUrl);
    }

    @Override
    public Observable uploadFile(File file) {
        // The file's bytes are sent with an application/json media type.
        return feedApi.uploadFile(RequestBody.create(MediaType.parse("application/json"), file));
    }

    @Override
    public Observable getDefaultOpenFeed(double lat, double lng) {
        // onErrorResumeNext sits before doOnNext, so whichever source succeeds, primary or
        // fallback, is the one that gets cached and wrapped as NETWORK.
        return feedApi.getDefaultOpenFeed().onErrorResumeNext(throwable -> fallbackMainFeed(throwable)).doOnNext(deals -> cacheDefaultFeed(deals)).map(data -> networkResult(data));
    }

    @Override
    public Observable getRelatedStores(double lat, double lng, String storeName) {
        return feedApi.getRelatedStores().map(RelatedDealsWrapper::getDeals)
                .doOnNext(relatedStores -> cacheRelatedStores(relatedStores));
    }

    @Override
    public Observable getMailDeals(double lat, double lng) {
        // cacheMailDeals skips empty lists, but the empty result is still emitted to the
        // subscriber.
        return feedApi.getMailDeals(lat, lng).doOnNext(deals -> cacheMailDeals(deals)).map(data -> networkResult(data));
    }


    @Override
    public Observable getDefaultOpenDeals(double lat, double lng) {
        // Reuses the default feed stream, so the wrapper is cached once and only then reduced to
        // its deal list.
        return getDefaultOpenFeed(lat, lng).map(result -> toDefaultOpenDeals((SourcedData) result));
    }

    @Override
    public Observable getWeeklyCircular(double lat, double lng) {
        // The weekly circular is cached under its relative key after the deals are unwrapped.
        return feedApi.getWeeklyCircular().map(wrapper -> weeklyCircularDeals(wrapper)).doOnNext(deals -> cacheWeeklyCircular(deals)).map(data -> networkResult(data));
    }
}
