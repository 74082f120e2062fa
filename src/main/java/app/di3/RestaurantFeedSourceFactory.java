package app.di3;

import module.NetworkModule;

import app.feed.restaurant.RestaurantFeedSource;
import com.google.gson.Gson;
import config.RemoteConfig;
import okhttp3.OkHttpClient;

/**
 * Abstract with no get of its own; the static method yields what NetworkModule.provideRemoteClient
 * builds.
 */
public abstract class RestaurantFeedSourceFactory implements dagger.internal.Factory<RestaurantFeedSource> {

  public static RestaurantFeedSource provideRestaurantFeedSource(
          NetworkModule instance,
          RemoteConfig remoteConfig, Gson gson, OkHttpClient httpClient) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.provideRemoteClient(remoteConfig, gson, httpClient));
  }
}
