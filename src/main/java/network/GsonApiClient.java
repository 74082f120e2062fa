package network;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

import jalmelia.coupon.domain.repository.business.model.BusinessSearchResponse;

/**
 * The business search API that BusinessSearchRepository reads as its "yelpApi" (Retrofit, RxJava 1
 * call adapter, Gson converter): the Yelp Fusion search, relative to https://api.yelp.com/v3/. Its
 * answer is {"total", "businesses": [...]}, read into BusinessSearchResponse.
 */
public interface GsonApiClient {

    /** Businesses near the point whose name or category matches term. */
    @GET("businesses/search")
    Single<BusinessSearchResponse> searchBusinesses(@Query("latitude") double latitude, @Query("longitude") double longitude,
                                                    @Query("term") String term);
}
