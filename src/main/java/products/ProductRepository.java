/*
 * Serves product, deal and feed data from a local and a remote CouponDataSource. Most reads
 * combine the two in one of two ways. One merges both sources wrapped as SourcedData tagged DISK
 * or NETWORK, with errors turned into items whose data is null. The other concatenates them, so
 * the local results come out in full before the remote source is subscribed. The remaining calls
 * go to the remote source only. The partner id from the preferences and an analytics event are
 * attached to ranked product searches.
 */
package products;

import app.analytics3.Analytics;
import app.log.Logger;
import app.settings2.AppPreferences;

import repository.CouponDataSource;

import java.io.File;
import java.util.Map;

import kotlin.text.StringsKt;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;

import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.RankedTags;

public class ProductRepository {
    public final CouponDataSource localSource;
    public final CouponDataSource remoteSource;
    public final AppPreferences config;
    public final Analytics analytics;

    public ProductRepository(final CouponDataSource localSource, final CouponDataSource remoteSource,
                             final AppPreferences config, final Analytics analytics) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.config = config;
        this.analytics = analytics;
    }

    /**
     * Both sources are subscribed at once and their items interleave by arrival. A failing source
     * emits one SourcedData with null data instead of an error, so the other source keeps going.
     * Subscribers must therefore handle null data.
     */
    public Observable getProductsNear(final double latitude, final double longitude, final String geoStore) {
        final Observable<SourcedData> dbSource = localSource.getRelatedStores(latitude, longitude, geoStore)
                .map(products -> new SourcedData(true, SourcedData.DataSource.DISK, products))
                .onErrorReturn(throwable -> new SourcedData(true, SourcedData.DataSource.DISK, null));
        final Observable<SourcedData> netSource = remoteSource.getRelatedStores(latitude, longitude, geoStore)
                .map(products -> new SourcedData(true, SourcedData.DataSource.NETWORK, products))
                .onErrorReturn(throwable -> new SourcedData(true, SourcedData.DataSource.NETWORK, null));
        return Observable.merge(dbSource, netSource);
    }

    /**
     * The query is passed as the geoStore argument with coordinates 0.0, 0.0.
     */
    public Observable getProductsByQuery(final String query) {
        return getProductsNear(0.0, 0.0, query);
    }

    public Observable searchProducts(final String query) {
        return remoteSource.fetchFeed(query);
    }

    public Observable getAllProducts() {
        return remoteSource.getFeedOverview();
    }

    /**
     * concat subscribes to the remote source only after the local one completes. An error from the
     * local source ends the stream before the network is asked.
     */
    public Observable getProductsAt(final double speed, final double bearing) {
        return Observable.concat(localSource.getWeeklyCircular(speed, bearing), remoteSource.getWeeklyCircular(speed, bearing));
    }

    public final void reportLoadStarted() {
        analytics.logEvent(Event.of("DomainService/Products load started"));
    }

    public Observable loadFromFile(File file) {
        return remoteSource.uploadFile(file);
    }

    public Completable submitTracking(String coalAffSite, Map params) {
        return remoteSource.submitForm(coalAffSite, params);
    }

    public Completable markViewed(String id) {
        return remoteSource.sendNotification(id);
    }

    /**
     * Same local-then-remote concatenation for the Groupon deals.
     */
    public Observable getCategories(final double dealers, final double expires) {
        return Observable.concat(localSource.getGrouponDeals(dealers, expires), remoteSource.getGrouponDeals(dealers, expires));
    }

    /**
     * Same local-then-remote concatenation for the default open deals.
     */
    public Observable<SourcedData> getStores(final double requiredPredicate, final double results) {
        return Observable.concat(localSource.getDefaultOpenDeals(requiredPredicate, results), remoteSource.getDefaultOpenDeals(requiredPredicate, results));
    }

    public Observable getFeatured(final double store, final double brand) {
        return Observable.concat(localSource.getDefaultOpenFeed(store, brand), remoteSource.getDefaultOpenFeed(store, brand));
    }

    public Observable getCoupons(double rate, double maxWidth, int availableWidth) {
        return Observable.concat(
                localSource.getGasStations2(rate, maxWidth, availableWidth),
                remoteSource.getGasStations2(rate, maxWidth, availableWidth));
    }

    /**
     * The gas stations near a location, which the callers give with its zip code: the sources take
     * the zip as a number, and one that is no number (or absent) is sent as 0, as the restaurant
     * feed sends it.
     */
    public Observable getCoupons(double latitude, double longitude, String zipCode) {
        // toIntOrNull returns null for text such as "12a4" or "", so those become 0, while "90210"
        // is sent as 90210.
        Integer zip = zipCode == null ? null : StringsKt.toIntOrNull(zipCode);
        return getCoupons(latitude, longitude, zip != null ? zip : 0);
    }

    /**
     * Same merge-and-tag pattern as getProductsNear, so an error from either source becomes a
     * SourcedData with null data.
     */
    public Observable<SourcedData> getTopStores() {
        final Observable<SourcedData> diskSource = localSource.getHotProducts()
                .map(payload -> new SourcedData(true, SourcedData.DataSource.DISK, payload))
                .onErrorReturn(throwable -> new SourcedData(true, SourcedData.DataSource.DISK, null));

        final Observable<SourcedData> netSource = remoteSource.getHotProducts()
                .map(payload -> new SourcedData(true, SourcedData.DataSource.NETWORK, payload))
                .onErrorReturn(throwable -> new SourcedData(true, SourcedData.DataSource.NETWORK, null));

        return Observable.merge(diskSource, netSource);
    }

    public Observable getBrands(double speed, double bearing) {
        return Observable.concat(localSource.getMailDeals(speed, bearing), remoteSource.getMailDeals(speed, bearing));
    }

    /**
     * Reads disk only: the cached default open deals, whose SourcedData payload is unwrapped.
     */
    public Observable getPriority() {
        // Fixed coordinates 0.0, 0.0 are used, and no remote call is made.
        return ((Observable<SourcedData>) localSource.getDefaultOpenDeals(0.0, 0.0)).map(SourcedData::getData);
    }

    public Observable getRecommendedProducts(double speed, double bearing) {
        // Unlike the other merges, errors are not caught here, so a failure from either source
        // ends the merged stream.
        final Observable<SourcedData> local = localSource.getGroceryDeals(speed, bearing).map(listPayload -> new SourcedData(true, SourcedData.DataSource.DISK, listPayload));
        final Observable<SourcedData> net = remoteSource.getGroceryDeals(speed, bearing).map(listPayload -> new SourcedData(true, SourcedData.DataSource.NETWORK, listPayload));
        return Observable.merge(local, net);
    }

    /**
     * No brand id is passed, and theId is used as the results argument.
     */
    public Observable loadProductDetails(final String id, final int theId) {
        return fetchRankedProducts(id, null, theId);
    }

    public Observable loadProductsByTag(final String tagId, final String brandId) {
        return fetchRankedProducts(tagId, brandId, 1);
    }

    /**
     * doOnSubscribe logs the start event on every subscription. doOnError only logs, so the error
     * still reaches the subscriber.
     */
    public Observable fetchRankedProducts(final String tagId, final String brandId, final int results) {
        return remoteSource.searchProducts(tagId, brandId, config.getPartnerId(), results)
                .doOnSubscribe(() -> ProductRepository.this.reportLoadStarted())
                .doOnError(throwable -> Logger.logException("DomainService", "Products load failure", (Throwable) throwable));
    }

    public Observable getRankedTags(final String tagId, final String brandId) {
        return ((Observable<RankedTags>) remoteSource.fetchSurveyPage(tagId, brandId)).map(RankedTags::getResults);
    }
}
