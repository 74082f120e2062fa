package url;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * Builds an address for a zip code from a remote config template (RestaurantFeedRepository builds
 * the restaurant feed's address with the one its scrapping config gives): the template's "{zip}"
 * becomes the zip code.
 */
public final class UrlBuilder {
    @SerializedName("url")
    private String template;

    public String build(String zipCode) {
        return template.replace("{zip}", Uri.encode(zipCode));
    }
}
