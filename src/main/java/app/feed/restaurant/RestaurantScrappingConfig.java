package app.feed.restaurant;

import com.google.gson.annotations.SerializedName;

import url.UrlBuilder;

/**
 * The restaurant feed's scrapping config, parsed from the JSON of the remote config key
 * config_feature_restaurants_scrap_config: gives the builder of the feed's address for a zip code
 * ({"feed_url_builder": {"url": "https://.../...?zip={zip}"}}).
 */
public final class RestaurantScrappingConfig {
    @SerializedName("feed_url_builder")
    private UrlBuilder feedUrlBuilder;

    public UrlBuilder feedUrlBuilder() {
        return feedUrlBuilder;
    }
}
