package app.feed.restaurant;

import androidx.annotation.NonNull;

import paging.RestaurantPage;

import t7.F_2;

/**
 * Gives restaurant feed pages, requested by page number and zip code.
 */
public interface RestaurantFeedSource {
	F_2<RestaurantPage> loadFeed(int page, @NonNull String zipCode);
}
