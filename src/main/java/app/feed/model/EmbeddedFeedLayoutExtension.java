/*
 * Value object carrying the single flag includeBottomPadding; equals, hashCode and toString depend
 * only on that flag, so any two instances with the same flag are interchangeable.
 */
package app.feed.model;

public final class EmbeddedFeedLayoutExtension {

    public final boolean includeBottomPadding;

    public EmbeddedFeedLayoutExtension(boolean z) {
        this.includeBottomPadding = z;
    }

    public final boolean getIncludeBottomPadding() {
        return this.includeBottomPadding;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmbeddedFeedLayoutExtension)) {
            return false;
        }
        return this.includeBottomPadding == ((EmbeddedFeedLayoutExtension) other).includeBottomPadding;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.includeBottomPadding);
    }

    @Override
    public String toString() {
        return "EmbeddedFeedLayoutExtension(includeBottomPadding=" + this.includeBottomPadding + ")";
    }
}
