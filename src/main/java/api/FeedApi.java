package api;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Completable;
import rx.Observable;

import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.PlatformUpdateHistory;
import jalmelia.coupon.model.LindenIndianSite;
import jalmelia.coupon.model.ProductWrapper;
import jalmelia.coupon.model.RankedTags;
import jalmelia.coupon.model.RelatedDealsWrapper;
import jalmelia.coupon.model.applist.network.UploadResult;
import jalmelia.coupon.model.localfeed.LocalMerchant;

/**
 * The feeds the app reads (Retrofit, RxJava 1 call adapter, Gson converter). The addresses are the ones
 * CouponRepository and CachingCouponDataSource use as cache keys for the same data; relative paths are
 * on the feed host https://api.example/.
 */
public interface FeedApi {

    /** A deal feed by its full address (the main feed, CouponRepository's fallback). */
    @GET
    Observable<GrouponDealsWrapper> loadFeed(@Url String url);

    /** A shared shopping list by its link (ImportListDialog, through ProductRepository.searchProducts). */
    @GET
    Observable<jalmelia.coupon.model.applist.network.SharedAppList> fetchFeed(@Url String endpoint);

    @GET("https://cdn.example/black_friday.json")
    Observable<GrouponDealsWrapper> getGrouponDeals(@Query("lat") double lat, @Query("lng") double lng);

    @GET("https://cdn.example/grocery.json")
    Observable<GrouponDealsWrapper> getGroceryDeals(@Query("lat") double lat, @Query("lng") double lng);

    @GET("https://cdn.example/weekly_circular.json")
    Observable<GrouponDealsWrapper> getWeeklyCircular();

    @GET("v2_default_open_json_feed_all.php")
    Observable<GrouponDealsWrapper> getDefaultOpenFeed();

    @GET("https://api.example/hot_products.php")
    Observable<List<LindenIndianSite>> getHotProducts();

    @GET("https://api.example/mmail.php")
    Observable<List<LocalMerchant>> getMailDeals(@Query("lat") double lat, @Query("lng") double lng);

    @GET("https://api.example/petrol.php")
    Observable<GasWrapper> getGasStations(@Query("lat") double lat, @Query("lng") double lng, @Query("zip") int zip);

    @GET("https://api.example/related_stores.php")
    Observable<RelatedDealsWrapper> getRelatedStores();

    /** The version history ("what's new"), read by NewLayoutActivity.loadUpdateHistory through ProductRepository.getAllProducts. */
    @GET("feed_overview.php")
    Observable<PlatformUpdateHistory> getFeedOverview();

    /** Product search, one page of at most limit products after lastProductId. */
    @GET("products.php")
    Observable<ProductWrapper> searchProducts(@Query("q") String query, @Query("category") String category,
                                              @Query("last_id") String lastProductId, @Query("limit") int limit);

    /** The same search, as the product-image sheet calls it. */
    @GET("products.php")
    Observable<ProductWrapper> search(@Query("q") String query, @Query("category") String category,
                                      @Query("last_id") String lastProductId, @Query("limit") int limit);

    @FormUrlEncoded
    @POST
    Completable submitForm(@Url String url, @FieldMap Map<String, String> fields);

    @POST("send_notification.php")
    Completable sendNotification(@Query("page_id") String pageId);

    @GET
    Observable<RankedTags> fetchSurveyPage(@Url String url, @Query("short_url") String shortUrl);

    /** Uploads a shopping list (JSON) to share it; the answer holds its share_url (ShareListDialog). */
    @POST("http://lists.example/todo/")
    Observable<UploadResult> uploadFile(@Body RequestBody file);
}
