package jalmelia.coupon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The payload of the image gallery: a title and the images to page through. Unknown JSON fields
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GalleryImagePayload {

    @JsonProperty("title")
    private String title;

    @JsonProperty("images")
    private List<GalleryImage> images;

    public String getTitle() {
        return title;
    }

    public List<GalleryImage> getImages() {
        return images;
    }

    public boolean hasImages() {
        return images != null && !images.isEmpty();
    }
}
