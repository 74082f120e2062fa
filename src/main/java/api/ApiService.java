package api;

import com.google.gson.JsonObject;

import java.util.List;

import app.retention2.RetentionGrantRequest;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import rx.Completable;
import rx.Single;

import jalmelia.coupon.domain.model.promo.PromoCode;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.domain.model.subscription.GetSubscriptionsResponse;
import jalmelia.coupon.domain.model.subscription.SubscriptionGenerateShareLinkResponse;
import jalmelia.coupon.domain.model.subscription.SubscriptionRegisterDeviceResponse;
import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;
import jalmelia.coupon.feature.user.profile.model.UserProfile;
import jalmelia.coupon.feature.user.profile.model.UserProfileMetaData;
import jalmelia.coupon.feature.user.settings.UserSettings;

/**
 * The app's backend API (Retrofit, RxJava 1 call adapter, Gson converter), relative to the backend's
 * base URL https://api.example/api/v1/ (the one app/cytatro/survey/SurveyFetcher names). Every call
 * carries the app's API key as the api_key query parameter; calls made for a signed-in user also send
 * the Firebase ID token in the Authorization header, as the survey requests of the same backend do.
 */
public interface ApiService {

    /** Opens a backend session for the Firebase user (FirebaseSessionSource). */
    @POST("auth/session")
    Single<JsonObject> authenticate(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken);

    /** The rewards leaderboard's rows, first place first (app.list.numbered.LeaderboardSource). */
    @GET("rewards/leaderboard")
    Single<List<model.NumberedItem>> getLeaderboard(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken);

    /** The paid surveys offered to the signed-in user (ApiTokenProvider, the survey interactor's source). */
    @GET("user/surveys")
    Single<List<UserSurvey>> fetchApiToken(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                                 @Query("force_refresh") boolean forceRefresh);

    /** Sends the device's push token (TokenRepository). */
    @FormUrlEncoded
    @POST("devices/token")
    Completable sendToken(@Field("token") String token, @Field("token_type") String tokenType,
                          @Query("api_key") String apiKey);

    @GET("user/profile")
    Single<UserProfile> getUserProfile(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                                       @Query("force_refresh") boolean forceRefresh);

    @GET("user/profile/metadata")
    Single<UserProfileMetaData> getProfileMetaData(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken);

    @PUT("user/profile/metadata")
    Completable updateProfileMetaData(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                                      @Body UserProfileMetaData metaData);

    /** One event of the signed-in user (like, open details, share) (users.BackendUserRepository). */
    @POST("user/events")
    Completable postUserEvent(@Query("api_key") String apiKey, @Body UserEvent event);

    /** Favourite stores and e-mail preferences (UserSettingsRepositoryImpl). */
    @PUT("user/settings")
    Completable updateSettings(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                               @Body UserSettings settings);

    /** Grants a reward such as the retention grant (RetentionGrantRepository). */
    @POST("rewards/grant")
    Single<JsonObject> grantRetention(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                                      @Body RetentionGrantRequest body);

    /** The store list for a signed-in user (StoreRepository). */
    @GET("stores")
    Single<List<StoreV2>> getStores(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken);

    /** The same list without a user, StoreRepository's fallback. */
    @GET("stores/public")
    Single<List<StoreV2>> getStoresWithoutAuth(@Query("api_key") String apiKey);

    /** Promo codes whose store or title matches the query (PromoCodeRepository). */
    @GET("promo-codes/search")
    Single<List<PromoCode>> searchPromoCodes(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                                             @Query("q") String query);

    /**
     * The checkout script of a store, encrypted ("base64 IV:base64 ciphertext"), which
     * EncryptedCouponsSource decrypts; the answer is a JSON string.
     */
    @GET("coupons/script")
    Single<String> getCoupons(@Query("api_key") String apiKey, @Header("Authorization") String firebaseToken,
                              @Query("store") String storeName);

    /** Registers this device for list-sharing subscriptions (ShareSubscriptionRepository). */
    @FormUrlEncoded
    @POST("subscriptions/devices")
    Single<SubscriptionRegisterDeviceResponse> registerDevice(@Query("api_key") String apiKey, @Field("device_id") String deviceId,
                                                              @Field("push_id") String pushId, @Field("platform") String platform);

    @GET("subscriptions")
    Single<GetSubscriptionsResponse> getSubscriptions(@Query("api_key") String apiKey,
                                                      @Query("registered_device_id") String registeredDeviceId);

    @POST("subscriptions/share-link")
    Single<SubscriptionGenerateShareLinkResponse> generateShareLink(@Query("api_key") String apiKey,
                                                                    @Query("registered_device_id") String registeredDeviceId);

    @FormUrlEncoded
    @POST("subscriptions")
    Completable addSubscription(@Query("api_key") String apiKey, @Field("link_owner_id") String linkOwnerId);

    /**
     * The body at a content address (a dynamic tab's or the sweepstakes' source URL; a relative one
     * is on the backend), with the app's API key (UrlFetcher, the component's getOrderStore).
     * Retrofit takes an @Url parameter only before the @Query ones, so the call goes through
     * fetchUrl.
     */
    default Single<ResponseBody> fetch(String apiKey, String url) {
        return fetchUrl(url, apiKey);
    }

    @GET
    Single<ResponseBody> fetchUrl(@Url String url, @Query("api_key") String apiKey);
}
