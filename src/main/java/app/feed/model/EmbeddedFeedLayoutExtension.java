package app.feed.model;

public final class EmbeddedFeedLayoutExtension {

    /**
     * Equality and hash depend only on this flag, so any two instances with the same value are
     * interchangeable.
     */
    public final boolean includeBottomPadding;

    public EmbeddedFeedLayoutExtension(boolean z) {
        this.includeBottomPadding = z;
    }

    public final boolean getIncludeBottomPadding() {
        return this.includeBottomPadding;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmbeddedFeedLayoutExtension)) {
            return false;
        }
        return this.includeBottomPadding == ((EmbeddedFeedLayoutExtension) obj).includeBottomPadding;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.includeBottomPadding);
    }

    @Override
    public String toString() {
        return "EmbeddedFeedLayoutExtension(includeBottomPadding=" + this.includeBottomPadding + ")";
    }
}
