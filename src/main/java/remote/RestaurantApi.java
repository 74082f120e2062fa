package remote;

import jalmelia.coupon.feature.content.restaurant.model.RestaurantApiListing;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

/**
 * The restaurant listing on the app's backend (Retrofit on module.NetworkModule.API_BASE_URL, Gson
 * converter, RxJava 1 call adapter like api.ApiService): one page of restaurants near a zip code.
 */
public interface RestaurantApi {

    /** One page (1-based) of restaurants; searchType says what the location is ("Zip"). */
    @GET("restaurants")
    Single<RestaurantApiListing> fetchListing(@Query("page") int page, @Query("zip") int zip,
                                              @Query("searchType") String searchType);
}
