package module;

import android.app.Application;

import app.di.UserAgentInterceptor;

import api.ApiService;

import apikey.ApiKeyProvider;

import app.api.remote.UrlFetcher;
import app.auth.FirebaseSessionSource;
import app.auth.SessionSource;
import app.auth2.ApiTokenProvider;
import app.auth2.TokenProvider;
import app.backend.UserApi;
import app.coupon.CachedCouponRepository;
import app.coupon.CouponSource;
import app.log.AdvertisingIdProvider;
import app.lookup.StringSingleFetcher;
import app.lookup.StringSingleResolver;
import app.profile.repository.ProfileRepository;
import app.profile.repository.ProfileRepositoryImpl;
import app.repository.PromoCodeRepository;
import app.retention3.RetentionGrantRepository;
import app.retention3.RetentionGrantSource;
import app.loading.AsyncLoader;
import app.repository.ShareSubscriptionRepository;

import cache.DealsCache;
import cache.ObjectSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.json.TagArrayTypeAdapterFactory;

import coupon.data.CacheExpiryPolicy;
import coupon.data.CachingCouponDataSource;
import coupon.data.CouponRepository;

import app.config.api.FeedLoader;
import coupons.EncryptedCouponsSource;
import coupons.FirebaseTokenProvider;

import android.content.Context;

import api.FeedApi;

import jalmelia.coupon.feature.user.settings.UserSettingsRepository;
import jalmelia.coupon.feature.user.settings.UserSettingsRepositoryImpl;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import remote.RestaurantApi;

import image.ImageLoader;

import location2.LocationCoordinator;

import network.GsonApiClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import store.repository.StoreRepository;

/**
 * Supplies the network objects: Gson, the HTTP cache, the interceptors, the one OkHttpClient built on
 * them and the Retrofit over that client (Gson converter, RxJava 1 call adapter: the APIs return rx types).
 * The NetworkModule_*Factory classes call these methods.
 */
public class NetworkModule {
  /** The backend host that the Retrofit APIs (gas prices, free stuff) are read from. */
  public static final String BASE_URL = "https://api.example/";

  /** The app backend's API base (api.ApiService's calls are relative to it). */
  public static final String API_BASE_URL = "https://api.example/api/v1/";

  /** The business search API's base (network.GsonApiClient's calls are relative to it). */
  public static final String BUSINESS_SEARCH_BASE_URL = "https://api.yelp.com/v3/";

  /**
   * The app's key for its backend, sent as the api_key parameter of every api.ApiService call. A
   * placeholder: the tree gives no key (the backend stand-in accepts any); a release build sets its own.
   */
  public static final String API_KEY = "placeholder-backend-key";

  public static final long HTTP_CACHE_SIZE = 10L * 1024L * 1024L;

  /** Responses that come without their own Cache-Control are kept this long in the HTTP cache. */
  public static final int CACHE_MAX_AGE_SECONDS = 60;

  /** Feeds give a deal's "tags" in other shapes than an array too: the app's factory skips those. */
  public Gson provideGson() {
    GsonBuilder builder = new GsonBuilder().registerTypeAdapterFactory(new TagArrayTypeAdapterFactory());
    // the questionnaire's question types (GlobalSurveyFeature reads its config with this Gson)
    app.survey.global.GlobalSurveyFeature.INSTANCE.registerGson(builder);
    return builder.create();
  }

  /** The cache lives in the app's cache directory, so the system may clear it when space runs low. */
  public Cache provideHttpCache(Application application) {
    return new Cache(new File(application.getCacheDir(), "http_cache"), HTTP_CACHE_SIZE);
  }

  public HttpLoggingInterceptor provideLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    return interceptor;
  }

  /**
   * A response that says nothing about caching is marked cacheable for CACHE_MAX_AGE_SECONDS; a
   * response with its own Cache-Control keeps it.
   */
  public Interceptor provideCacheInterceptor() {
    return new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.header("Cache-Control") != null) {
          return response;
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=" + CACHE_MAX_AGE_SECONDS)
            .build();
      }
    };
  }

  /** The User-Agent interceptor (NetworkModule_UserAgentInterceptorFactory asks for it by this name). */
  public UserAgentInterceptor provideSocialLoader(Application application) {
    return new UserAgentInterceptor(application);
  }

  /**
   * The cache interceptor is a network interceptor, so it sees the responses before the cache
   * stores them; the User-Agent is set before the logging interceptor prints the request.
   */
  public OkHttpClient provideOkHttpClient(Cache httpCache, HttpLoggingInterceptor loggingInterceptor,
      Interceptor cacheInterceptor, UserAgentInterceptor userAgentInterceptor) {
    return new OkHttpClient.Builder()
        .cache(httpCache)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(loggingInterceptor)
        .addNetworkInterceptor(cacheInterceptor)
        .build();
  }

  public Retrofit provideRetrofit(Gson gson, OkHttpClient httpClient) {
    return retrofit(BASE_URL, gson, httpClient);
  }

  private static Retrofit retrofit(String baseUrl, Gson gson, OkHttpClient httpClient) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }

  /** The image loader built from the Application (ApplicationDataFactory asks for it by this name). */
  public ImageLoader provideDeviceInfo(Application application) {
    return new ImageLoader(application);
  }

  /** The backend API, on the shared client (NetworkModule_ApiServiceFactory asks for it by this name). */
  public ApiService provideApiService(Gson gson, OkHttpClient httpClient) {
    return retrofit(API_BASE_URL, gson, httpClient).create(ApiService.class);
  }

  /** The backend's restaurant listing, whose pages after the first the restaurant feed reads. */
  public RestaurantApi provideRestaurantApi(Gson gson, OkHttpClient httpClient) {
    return retrofit(API_BASE_URL, gson, httpClient).create(RestaurantApi.class);
  }

  /** The business search API that NearPlacesActivity's repository reads (GatewayFactory). */
  public GsonApiClient provideGsonApiClient(Gson gson, OkHttpClient okHttpClient) {
    return retrofit(BUSINESS_SEARCH_BASE_URL, gson, okHttpClient).create(GsonApiClient.class);
  }

  /** The key the backend calls send (FirebaseSessionSource, RetentionGrantRepository). */
  public ApiKeyProvider provideApiKeyProvider() {
    return new ApiKeyProvider() {
      @Override
      public String getApiKey() {
        return API_KEY;
      }
    };
  }

  /** The store's encrypted checkout-script source (ProcessorFactory). */
  public FeedLoader provideSearchService(ApiService couponsApi, FirebaseTokenProvider tokenProvider) {
    return new EncryptedCouponsSource(API_KEY, couponsApi, tokenProvider);
  }

  /** The store list, cached in DealsCache (AsyncLoaderFactory). */
  public AsyncLoader provideOfferService(ApiService api, DealsCache dealsCache, Gson gson,
      FirebaseTokenProvider tokenProvider) {
    return new StoreRepository(API_KEY, api, dealsCache, gson, tokenProvider);
  }

  /** Device registration, subscriptions and share links (UserApiFactory). */
  public UserApi provideAuthService(ApiService api, DealsCache dealsCache) {
    return new ShareSubscriptionRepository(API_KEY, api, dealsCache);
  }

  /**
   * The feed's disk cache keeps an endpoint's answer as long as the HTTP cache keeps a response
   * without its own Cache-Control; endpoints with their own time to live override it.
   */
  public CacheExpiryPolicy provideCacheExpiryPolicy() {
    return new CacheExpiryPolicy(java.util.concurrent.TimeUnit.SECONDS.toMillis(CACHE_MAX_AGE_SECONDS));
  }

  /** The backend session of the Firebase user (SessionSourceFactory). */
  public SessionSource bindSessionSource(FirebaseSessionSource firebaseSessionSource) {
    return firebaseSessionSource;
  }

  /** The retention grants, from the backend (RetentionGrantSourceFactory). */
  public RetentionGrantSource bindRetentionGrantSource(RetentionGrantRepository repository) {
    return repository;
  }

  /** The promo codes, read with the user's token (ContextProcessorFactory). */
  public StringSingleFetcher provideNotificationService(ApiService api, FirebaseTokenProvider tokenProvider, Context context) {
    return new PromoCodeRepository(API_KEY, api, tokenProvider, context);
  }

  /** The coupons kept on the device (CouponSourceFactory). */
  public CouponSource provideCacheStore(DealsCache dealsCache, Context context, Gson gson) {
    return new CachedCouponRepository(dealsCache, gson, context);
  }

  /** The user's profile on the backend (ProfileRepositoryFactory). */
  public ProfileRepository provideCouponService(ApiService api, FirebaseTokenProvider tokenProvider) {
    return new ProfileRepositoryImpl(API_KEY, api, tokenProvider);
  }

  /** The signed-in user's surveys from the backend (TokenProviderFactory; GlobalSurveyInteractor reads them). */
  public TokenProvider provideProfileService(ApiService api, FirebaseTokenProvider tokenProvider) {
    return new ApiTokenProvider(API_KEY, api, tokenProvider);
  }

  /** The user's settings on the backend (UserSettingsRepositoryFactory). */
  public UserSettingsRepository provideUserSettingsRepository(ApiService api, FirebaseTokenProvider tokenProvider) {
    return new UserSettingsRepositoryImpl(API_KEY, api, tokenProvider);
  }

  /** Strings the backend resolves by key (ReviewServiceFactory). */
  public StringSingleResolver provideReviewService(ApiService api) {
    return new UrlFetcher(API_KEY, api);
  }

  /** The feed's disk cache (RepositoryFactory). */
  public CachingCouponDataSource provideMetaRepository(DealsCache dealsCache, ObjectSerializer serializer, CacheExpiryPolicy policy) {
    return new CachingCouponDataSource(dealsCache, serializer, policy);
  }

  /** The feed from the backend, cached on the device (ServiceGraphFactory). */
  public CouponRepository provideSessionHandler(FeedApi feedApi, CachingCouponDataSource cache,
      AdvertisingIdProvider advertisingIdProvider, String feedUrl, LocationCoordinator locationCoordinator) {
    return new CouponRepository(feedApi, cache, advertisingIdProvider, feedUrl, locationCoordinator);
  }
}
