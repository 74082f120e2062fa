/*
 * Holds a header's title and description as a fixed value: both fields are final and the getters
 * return them as they are. equals, hashCode and toString all use both fields, so two headers built
 * from the same strings are equal, hash alike and print alike.
 */
package app.feed.restaurant;

import java.util.Objects;

/**
 * The header row that the groupon feed puts above the nearby restaurants: a title and a line of
 * description under it.
 */
public final class RestaurantSectionHeader {
    public final String title;
    public final String description;

    public RestaurantSectionHeader(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RestaurantSectionHeader)) {
            return false;
        }
        RestaurantSectionHeader that = (RestaurantSectionHeader) other;
        // Objects.equals treats two nulls as equal, so headers whose title or description is null
        // still compare without throwing.
        return Objects.equals(this.title, that.title) && Objects.equals(this.description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal headers share a hash code; null
        // fields hash as zero without error.
        return Objects.hash(this.title, this.description);
    }

    @Override
    public String toString() {
        return "RestaurantSectionHeader(title=" + this.title + ", description=" + this.description + ")";
    }
}
