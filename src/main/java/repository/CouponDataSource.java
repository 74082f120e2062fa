package repository;

import java.io.File;
import java.util.Map;

import rx.Completable;
import rx.Observable;

/**
 * The coupon feeds, from one source: the network (coupon.data.CouponRepository) or the local
 * cache (coupon.data.CachingCouponDataSource). Location-based feeds take the latitude and
 * longitude of the user.
 */
public interface CouponDataSource {

    Observable fetchFeed(String endpoint);

    Observable getGrouponDeals(double lat, double lng);

    Observable getHotProducts();

    Observable getGroceryDeals(double lat, double lng);

    Observable getGasStations2(double lat, double lng, int radius);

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
