package url;

/**
 * Builds an address for a zip code (RestaurantFeedRepository builds the restaurant feed's address
 * with the one its scrapping config gives).
 */
public interface UrlBuilder {
    String build(String zipCode);
}
