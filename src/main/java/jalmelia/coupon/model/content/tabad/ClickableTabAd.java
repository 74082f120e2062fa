/*
 * Gson model for a tab ad with an enabled flag, an image URL and a text, with value equality over
 * the URL and text. The subclasses shown add no fields.
 */
package jalmelia.coupon.model.content.tabad;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a clickable tab ad that contains a text and an image URL.
 */
@Deprecated
public abstract class ClickableTabAd {

    private boolean enabled;
    @SerializedName("imageUrl")
    private String imageUrl;
    private String text;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison keeps ads of different subclasses unequal even when their
        // fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ClickableTabAd that = (ClickableTabAd) o;

        // enabled is left out, so two ads that differ only in that flag are equal.
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
            return false;
        }
        if (text != null ? !text.equals(that.text) : that.text != null) {
            return false;
        }

        return true;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals; with both null, the result is 0.
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
