package repository;

import java.io.File;
import java.util.Map;

import rx.Completable;
import rx.Observable;

/**
 * The coupon feeds, from one source: the network (coupon.data.CouponRepository) or the local
 * cache (coupon.data.CachingCouponDataSource). Location-based feeds take the latitude and
 * longitude of the user. products.ProductRepository pairs the two (the cache as local, the network as
 * remote); datasource.CouponDataSource is the same interface under the names its calls first had.
 */
public interface CouponDataSource {

    Observable fetchFeed(String endpoint);

    Observable getGrouponDeals(double lat, double lng);

    Observable getHotProducts();

    Observable getGroceryDeals(double lat, double lng);

    /** The gas stations near the location; zip is the place's zip code as a number (products.ProductRepository.getCoupons). */
    Observable getGasStations2(double lat, double lng, int zip);

    Observable getFeedOverview();

    Completable submitForm(String url, Map fields);

    Observable searchProducts(String query, String category, String lastProductId, int limit);

    Completable sendNotification(String pageId);

    Observable fetchSurveyPage(String url, String shortUrl);

    Observable uploadFile(File file);

    Observable getDefaultOpenFeed(double lat, double lng);

    Observable getRelatedStores(double lat, double lng, String storeName);

    Observable getMailDeals(double lat, double lng);

    Observable getDefaultOpenDeals(double lat, double lng);

    Observable getWeeklyCircular(double lat, double lng);
}
