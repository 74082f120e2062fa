package app.feed.restaurant;

import androidx.annotation.NonNull;

import paging.RestaurantPage;

import io.reactivex.rxjava3.core.Single;

/**
 * Gives restaurant feed pages, requested by page number and zip code.
 */
public interface RestaurantFeedSource {
	Single<RestaurantPage> loadFeed(int page, @NonNull String zipCode);
}
