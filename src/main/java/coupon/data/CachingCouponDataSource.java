/*
 * Serves each feed from the JSON cache instead of the network. A loader reads the stored string by
 * endpoint key, a parser rebuilds the TimedValue that saveToCache wrote using a type token, and
 * buildResult turns it into SourcedData marked DISK, with freshness decided by CacheExpiryPolicy.
 * Each feed pipeline ends in onErrorReturn, so a missing or unreadable entry emits null rather
 * than an error. Keys must equal the ones CouponRepository saves under, or reads find nothing.
 * Operations that only a remote source can serve throw LocalStorageException at call time.
 */
package coupon.data;

import com.google.gson.reflect.TypeToken;

import repository.CouponDataSource;
import cache.DealsCache;
import cache.ObjectSerializer;

import app.storage.LocalStorageException;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;
import sourced.TimedValue;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.LindenIndianSite;
import jalmelia.coupon.model.localfeed.LocalMerchant;

/**
 * Serves the feeds from the local cache; calls that need the network throw {@link LocalStorageException}.
 */
public class CachingCouponDataSource implements CouponDataSource {
    /**
     * Key-value store of serialized JSON; saveToCache writes to the same instance that the load
     * methods read.
     */
    public final DealsCache cache;
    public final ObjectSerializer serializer;
    public final CacheExpiryPolicy expiryPolicy;


    public CachingCouponDataSource(DealsCache cache, ObjectSerializer serializer, CacheExpiryPolicy expiryPolicy) {
        this.cache = cache;
        this.serializer = serializer;
        this.expiryPolicy = expiryPolicy;
    }

    /**
     * Swapping a failure for null lets the weekly circular stream emit a null item instead of
     * terminating with an error.
     */
    public static SourcedData weeklyCircularError(Throwable exception) {
        return null;
    }

    /**
     * Identity step in the chain between parsing and result building; it returns the parsed value
     * unchanged.
     */
    public static TimedValue weeklyCircularValue(TimedValue input) {
        return input;
    }

    public static TimedValue defaultFeedValue(TimedValue input) {
        return input;
    }

    public static SourcedData defaultFeedError(Throwable exception) {
        return null;
    }

    public static TimedValue blackFridayValue(TimedValue input) {
        return input;
    }

    public static SourcedData blackFridayError(Throwable exception) {
        return null;
    }

    /**
     * Unwraps the deal list from a default-feed result while keeping its freshness flag and
     * source; a null payload stays null, but a null result argument throws.
     */
    public static SourcedData toDefaultOpenDeals(SourcedData result) {
        return new SourcedData(result.isUpToDate(), result.getDataSource(), result.getData() == null ? null : ((GrouponDealsWrapper) result.getData()).getDeals());
    }

    public static SourcedData defaultOpenDealsError(Throwable exception) {
        return null;
    }

    public static TimedValue gasValue(TimedValue input) {
        return input;
    }

    /**
     * Same unwrapping for gas: keeps isUpToDate and the source, replacing the GasWrapper payload
     * with its station list.
     */
    public static SourcedData toGasStations(SourcedData result) {
        return new SourcedData(result.isUpToDate(), result.getDataSource(), result.getData() == null ? null : ((GasWrapper) result.getData()).getGasStations());
    }

    public static SourcedData gasError(Throwable exception) {
        return null;
    }

    /**
     * The bare-collection feeds (hot products, grocery, related stores) fall back to null through
     * these handlers.
     */
    public static Collection hotProductsError(Throwable exception) {
        return null;
    }

    public static TimedValue mailValue(TimedValue input) {
        return input;
    }

    public static SourcedData mailError(Throwable exception) {
        return null;
    }

    public static Collection groceryError(Throwable exception) {
        return null;
    }

    public static Collection relatedStoresError(Throwable exception) {
        return null;
    }

    /**
     * Weekly circular entries are keyed by a relative path, and the same string goes to the expiry
     * lookup.
     */
    public final SourcedData buildWeeklyCircularResult(TimedValue<Collection<Deal>> circular) {
        return buildResult("/weekly_circular.json", circular);
    }

    public final String loadWeeklyCircularJson() {
        return cache.getCachedDeals("/weekly_circular.json");
    }

    /**
     * WeeklyCircularTypeToken makes the value deserialize as Deal objects; the TimedValue class
     * argument alone would leave the inner collection untyped.
     */
    public final TimedValue<Collection<Deal>> parseWeeklyCircular(String json) {
        return serializer.deserializeType(json, TimedValue.class, new WeeklyCircularTypeToken(this).getType());
    }


    public final String loadDefaultFeedJson() {
        return cache.getCachedDeals("/v2_default_open_json_feed_all.php");
    }

    public final TimedValue<GrouponDealsWrapper> parseDefaultFeed(String json) {
        return serializer.deserializeType(json, TimedValue.class, new DefaultFeedTypeToken(this).getType());
    }

    public final SourcedData buildDefaultFeedResult(TimedValue<GrouponDealsWrapper> feed) {
        return buildResult("/v2_default_open_json_feed_all.php", feed);
    }


    /**
     * Stamps the object with the current time before serializing, and that stamp is what isExpired
     * later measures. E.g. if an entry is saved at 1,000 ms with a 500 ms TTL, a read at 1,600 ms
     * finds it 600 ms old, so the result is marked stale.
     */
    public void saveToCache(Object object, String url) {
        // The cast relies on the serializer returning a String, as GsonSerializer does.
        String json = (String) this.serializer.serialize(new TimedValue(System.currentTimeMillis(), object));
        cache.putDeals(url, json);
    }

    /**
     * isUpToDate is the negation of isExpired for this endpoint, and the payload is the unwrapped
     * value. A null cachedData throws here, which the calling pipeline turns into null via
     * onErrorReturn.
     */
    public final SourcedData buildResult(String endpoint, TimedValue<?> cachedData) {
        return new SourcedData(!expiryPolicy.isExpired(cachedData.getTimestamp(), endpoint), SourcedData.DataSource.DISK, cachedData.getValue());
    }

    @Override
    public Observable fetchFeed(String endpoint) {
        // Thrown directly rather than returned as an Observable error, so callers see it on
        // invocation, not on subscription.
        throw new LocalStorageException();
    }


    public final String loadBlackFridayJson() {
        return cache.getCachedDeals("https://cdn.example/black_friday.json");
    }

    @Override
    public Observable getGrouponDeals(double lat, double lng) {
        // fromCallable defers the cache read until subscription, and any exception in load, parse
        // or build falls through to blackFridayError. This reads the same key that
        // CouponRepository.getGrouponDeals writes.
        return Observable.fromCallable(() -> loadBlackFridayJson()).map(json -> parseBlackFriday(json)).map(value -> blackFridayValue(value)).map(value -> buildBlackFridayResult(value)).onErrorReturn(error -> blackFridayError(error));
    }

    public final TimedValue<Collection<Deal>> parseBlackFriday(String json) {
        return serializer.deserializeType(json, TimedValue.class, new BlackFridayTypeToken(this).getType());
    }

    @Override
    public Observable getHotProducts() {
        // Returns the collection itself, not SourcedData, so no freshness check applies to hot
        // products.
        return Observable.fromCallable(() -> loadHotProductsJson()).map(json -> parseHotProducts(json)).onErrorReturn(error -> hotProductsError(error));
    }

    @Override
    public Observable getGroceryDeals(double lat, double lng) {
        // Like hot products, grocery deals come back as a bare collection with no expiry check.
        return Observable.fromCallable(() -> loadGroceryJson()).map(json -> parseGroceryDeals(json)).onErrorReturn(error -> groceryError(error));
    }

    public final SourcedData buildBlackFridayResult(TimedValue<Collection<Deal>> feed) {
        return buildResult("https://cdn.example/black_friday.json", feed);
    }

    @Override
    public Observable getGasStations2(double lat, double lng, int radius) {
        // The whole GasWrapper goes through buildResult first, so freshness is judged on its
        // timestamp before toGasStations unwraps the station list.
        return Observable.fromCallable(() -> loadGasJson()).map(json -> parseGasStations(json)).map(value -> gasValue(value)).map(value -> buildGasResult(value)).map(result -> toGasStations(result)).onErrorReturn(error -> gasError(error));
    }

    @Override
    public Observable getFeedOverview() {
        throw new LocalStorageException();
    }

    @Override
    public Completable submitForm(String url, Map fields) {
        throw new LocalStorageException();
    }

    @Override
    public Observable searchProducts(String query, String category, String lastProductId, int limit) {
        throw new LocalStorageException();
    }

    public final String loadGasJson() {
        // The trailing '?' is part of the key and must match the string CouponRepository saves
        // under.
        return cache.getCachedDeals("https://api.example/petrol.php?");
    }

    @Override
    public Completable sendNotification(String pageId) {
        throw new LocalStorageException();
    }

    public final TimedValue<GasWrapper> parseGasStations(String json) {
        return serializer.deserializeType(json, TimedValue.class, new GasFeedTypeToken(this).getType());
    }

    @Override
    public Observable fetchSurveyPage(String url, String shortUrl) {
        throw new LocalStorageException();
    }

    @Override
    public Observable uploadFile(File file) {
        throw new LocalStorageException();
    }

    public final SourcedData buildGasResult(TimedValue<GasWrapper> feed) {
        return buildResult("https://api.example/petrol.php?", feed);
    }


    @Override
    public Observable getDefaultOpenFeed(double lat, double lng) {
        // Reads the whole GrouponDealsWrapper; getDefaultOpenDeals reuses this stream and unwraps
        // the deals afterwards.
        return Observable.fromCallable(() -> loadDefaultFeedJson()).map(json -> parseDefaultFeed(json)).map(value -> defaultFeedValue(value)).map(value -> buildDefaultFeedResult(value)).onErrorReturn(error -> defaultFeedError(error));
    }

    @Override
    public Observable getRelatedStores(double lat, double lng, String storeName) {
        return Observable.fromCallable(() -> loadRelatedStoresJson()).map(json -> parseRelatedStores(json)).onErrorReturn(error -> relatedStoresError(error));
    }

    @Override
    public Observable getMailDeals(double lat, double lng) {
        // Reads through cache.readDealsObservable instead of fromCallable. This endpoint has a
        // one-day TTL override in CacheExpiryPolicy.
        return cache.readDealsObservable("https://api.example/mmail.php").map(json -> parseMailDeals(json)).map(value -> mailValue(value)).map(value -> buildMailResult(value)).onErrorReturn(error -> mailError(error));
    }


    @Override
    public Observable getDefaultOpenDeals(double lat, double lng) {
        // If the inner pipeline emits null after an error, toDefaultOpenDeals dereferences it and
        // throws; the outer onErrorReturn turns that back into null.
        return getDefaultOpenFeed(lat, lng).map(result -> toDefaultOpenDeals((SourcedData) result)).onErrorReturn(error -> defaultOpenDealsError((Throwable) error));
    }

    public final String loadHotProductsJson() {
        return cache.getCachedDeals("https://api.example/hot_products.php");
    }

    /**
     * An anonymous TypeToken subclass captures the generic type inline; only the value is
     * returned, and the saved timestamp is dropped.
     */
    public final Collection<LindenIndianSite> parseHotProducts(String json) {
        TimedValue<Collection<LindenIndianSite>> cached = serializer.deserializeType(json, TimedValue.class, new TypeToken<TimedValue<Collection<LindenIndianSite>>>() {
        }.getType());
        return cached.getValue();
    }


    @Override
    public Observable getWeeklyCircular(double lat, double lng) {
        return Observable.fromCallable(() -> loadWeeklyCircularJson()).map(json -> parseWeeklyCircular(json)).map(value -> weeklyCircularValue(value)).map(value -> buildWeeklyCircularResult(value)).onErrorReturn(error -> weeklyCircularError(error));
    }

    public final String loadGroceryJson() {
        return cache.getCachedDeals("https://cdn.example/grocery.json");
    }

    public final Collection<Deal> parseGroceryDeals(String json) {
        // Grocery data has the TimedValue<Collection<Deal>> shape, so the weekly circular token
        // fits; the timestamp is discarded.
        TimedValue<Collection<Deal>> cached = serializer.deserializeType(json, TimedValue.class, new WeeklyCircularTypeToken(this).getType());
        return cached.getValue();
    }

    public final String loadRelatedStoresJson() {
        // The key includes the '?s=' suffix, and CouponRepository uses the same literal when it
        // caches related stores.
        return cache.getCachedDeals("https://api.example/related_stores.php?s=");
    }

    public final Collection<Deal> parseRelatedStores(String json) {
        TimedValue<Collection<Deal>> cached = serializer.deserializeType(json, TimedValue.class, new WeeklyCircularTypeToken(this).getType());
        return cached.getValue();
    }

    public final TimedValue<Collection<LocalMerchant>> parseMailDeals(String json) {
        // Mail entries hold LocalMerchant collections, so they need MailFeedTypeToken rather than
        // the Deal token.
        return serializer.deserializeType(json, TimedValue.class, new MailFeedTypeToken(this).getType());
    }

    public final SourcedData buildMailResult(TimedValue<Collection<LocalMerchant>> feed) {
        // The expiry lookup matches on this key, so it must stay identical to the override entry.
        return buildResult("https://api.example/mmail.php", feed);
    }

}
