package app.feed.page

import jalmelia.coupon.feature.content.restaurant.model.Restaurant

/**
 * One page of the restaurant feed: its number, how many pages the feed has, and its restaurants.
 * RestaurantFeedSource.loadFeed gives it; RestaurantsFeedPresenter keeps loading while
 * totalPages is greater than page.
 */
data class RestaurantsPage(
    val page: Int,
    val totalPages: Int,
    val items: List<Restaurant>
)
