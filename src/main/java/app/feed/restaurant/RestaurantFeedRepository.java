/*
 * Loads one page of restaurants for a zip code as an RxJava Single. Each subscription first makes
 * sure the remote scraping config has been read. Page 1 is then fetched with OkHttp from a URL
 * that the config's builder makes from the zip code, and any other page comes from the
 * RestaurantApi listing call. Both paths turn the JSON listing into a RestaurantsPage through
 * toPage and toRestaurant. The config is state shared between calls; ensureConfigLoaded guards it,
 * and loadFirstPage relies on that method having run first.
 */
package app.feed.restaurant;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

import app.config.RemoteConfigValueProvider;
import app.log.Logger;
import app.ui.inflation.LogTags;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.feed.page.RestaurantsPage;

import remote.RestaurantApi;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.rxjava3.core.Single;

import jalmelia.coupon.feature.content.restaurant.model.Restaurant;
import jalmelia.coupon.feature.content.restaurant.model.RestaurantApiItem;
import jalmelia.coupon.feature.content.restaurant.model.RestaurantApiListing;

import url.UrlBuilder;

/**
 * Feed repository.
 */
public final class RestaurantFeedRepository implements RestaurantFeedSource {

	/**
	 * Remote config key, read successfully at most once for each repository instance.
	 */
	private static final String CONFIG_KEY = "config_feature_restaurants_scrap_config";

	public final Gson gson;
	public final OkHttpClient okHttpClient;
	/**
	 * Set by ensureConfigLoaded once the config is read; later calls only log.
	 */
	public final AtomicBoolean configLoaded = new AtomicBoolean(false);
	public final RemoteConfigValueProvider configProvider;

	/**
	 * Null until ensureConfigLoaded succeeds; loadFirstPage dereferences it without a check, so it
	 * needs the config read first.
	 */
	private RestaurantScrappingConfig config;

	public RestaurantApi restaurantApi;

	public RestaurantFeedRepository(FirebaseRemoteConfig firebaseRemoteConfig,
	                                Gson gson,
	                                OkHttpClient okHttpClient) {
		this.gson = gson;
		this.okHttpClient = okHttpClient;
		this.configProvider = new RemoteConfigValueProvider(firebaseRemoteConfig, gson);
	}

	@Override
	public Single<RestaurantsPage> loadFeed(int page, @NonNull String zipCode) {
		// fromCallable defers the config read and the network call until subscription and runs
		// them on the subscribing thread; anything thrown inside reaches the subscriber as an
		// error.
		return Single.fromCallable(() -> {
			ensureConfigLoaded();
			return dispatchLoad(page, zipCode);
		});
	}

	public final synchronized void ensureConfigLoaded() {
		// The method is synchronized, so one caller at a time attempts the read, even across threads.
		// The flag is set only after a successful read, so a failed or throwing read is retried.
		if (!configLoaded.get()) {
			Logger.debug(LogTags.tagOf(this), "Loading config...");
			config = configProvider.getConfig(CONFIG_KEY, RestaurantScrappingConfig.class);
			if (config == null) {
				throw new IllegalStateException("Failed to load config");
			}
			configLoaded.set(true);
		} else {
			Logger.debug(LogTags.tagOf(this), "Repository has been already configured");
		}
	}

	@NonNull
	public final RestaurantsPage dispatchLoad(int page, @NonNull String zipCode) {
		// Only page 1 uses the scraped feed; any other number, including 0 or a negative one, goes
		// to the API, so page=2 becomes loadApiPage(2, zipCode).
		return page == 1 ? loadFirstPage(zipCode) : loadApiPage(page, zipCode);
	}

	public final RestaurantsPage loadFirstPage(@NonNull String zipCode) {
		Logger.debug(LogTags.tagOf(this), "Done. Building feed url...");
		String url = buildUrl(zipCode, config.feedUrlBuilder());

		Logger.debug(LogTags.tagOf(this), "Done. Url: " + url);
		Logger.debug(LogTags.tagOf(this), "Loading feed...");
		// try-with-resources closes the response and its body on every exit, including the throw
		// for a non-2xx status.
		try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
			if (!response.isSuccessful()) {
				// A non-2xx status becomes an IOException, so it takes the same wrapping path as a
				// network failure.
				throw new IOException("Feed not loaded: HTTP " + response.code());
			}
			return toPage(1, gson.fromJson(response.body().charStream(), RestaurantApiListing.class));
		} catch (IOException e) {
			// Wrapped because loadFirstPage declares no checked exceptions; inside loadFeed it
			// surfaces as the Single's error.
			throw new UncheckedIOException(e);
		}
	}

	@NonNull
	public final RestaurantsPage loadApiPage(int page, @NonNull String zipCode) {
		Logger.debug(LogTags.tagOf(this), "Loading feed with json at page=" + page + "...");
		// Zip codes that are not numbers are sent as 0
		Integer zip = StringsKt.toIntOrNull(zipCode);
		// toBlocking().value() blocks the calling thread until the listing arrives; a numeric zip
		// such as "02134" is sent as 2134, losing its leading zero.
		RestaurantApiListing apiListing = restaurantApi.fetchListing(page, zip != null ? zip : 0, "Zip").toBlocking().value();
		return toPage(page, apiListing);
	}

	@NonNull
	private RestaurantsPage toPage(int page, RestaurantApiListing apiListing) {
		// The page number passed in is kept as is, while totalPages is taken from the listing.
		int totalPages = apiListing.getTotalPages();
		List<Restaurant> restaurants = apiListing.getItems().stream()
				.map(item -> toRestaurant(item))
				.collect(Collectors.toList());
		return new RestaurantsPage(page, totalPages, restaurants);
	}

	@NonNull
	public final Restaurant toRestaurant(@NonNull RestaurantApiItem item) {
		// The listing gives no details page or savings of its own.
		return new Restaurant(item.getName(),
				item.getAddressOne(),
				item.getDistance(),
				item.getTypes(),
				item.getImageUrl(), "", "");
	}

	@NonNull
	public final String buildUrl(@NonNull String zipCode, UrlBuilder urlBuilder) {
		return urlBuilder.build(zipCode);
	}
}
