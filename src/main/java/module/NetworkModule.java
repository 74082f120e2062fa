package module;

import android.app.Application;

import app.di.UserAgentInterceptor;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the network objects: Gson, the HTTP cache, the interceptors, the one OkHttpClient built on
 * them and the Retrofit over that client. The NetworkModule_*Factory classes call these methods.
 */
public class NetworkModule {
  /** The backend host that the Retrofit APIs (gas prices, free stuff) are read from. */
  public static final String BASE_URL = "https://api.example/";

  public static final long HTTP_CACHE_SIZE = 10L * 1024L * 1024L;

  /** Responses that come without their own Cache-Control are kept this long in the HTTP cache. */
  public static final int CACHE_MAX_AGE_SECONDS = 60;

  public Gson provideGson() {
    return new Gson();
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
    return new Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build();
  }
}
