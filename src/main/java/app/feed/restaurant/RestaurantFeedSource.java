/*
 * Declares the contract for loading one page of restaurants for a zip code as a Single.
 */
package app.feed.restaurant;

import androidx.annotation.NonNull;

import app.feed.page.RestaurantsPage;

import io.reactivex.rxjava3.core.Single;

public interface RestaurantFeedSource {
	Single<RestaurantsPage> loadFeed(int page, @NonNull String zipCode);
}
