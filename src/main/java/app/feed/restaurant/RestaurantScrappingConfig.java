package app.feed.restaurant;

import url.UrlBuilder;

/**
 * The restaurant feed's scrapping config (remote config key config_feature_restaurants_scrap_config):
 * gives the builder of the feed's address for a zip code.
 */
public final class RestaurantScrappingConfig {
    private final UrlBuilder feedUrlBuilder;

    public RestaurantScrappingConfig(UrlBuilder feedUrlBuilder) {
        this.feedUrlBuilder = feedUrlBuilder;
    }

    public UrlBuilder feedUrlBuilder() {
        return feedUrlBuilder;
    }
}
