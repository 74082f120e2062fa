/*
 * Immutable state of the groupon deals screen, with equals, hashCode and toString over all eight
 * fields, so states with the same content compare equal. The second constructor is the mask form
 * that Kotlin callers use when they leave arguments out; it resolves the defaults and delegates to
 * the first.
 */
package presentation;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ui.ErrorMessage;

/**
 * What the groupon deals screen shows: the progress while loading, an error with its message, or
 * the loaded feed items (with hasItems telling whether there is anything to show).
 */
public final class GrouponDealsViewState {
    /**
     * The four flags are independent; nothing here keeps only one of loading, error, loaded and
     * empty set.
     */
    public final boolean loading;
    public final boolean error;
    public final boolean loaded;
    public final boolean empty;
    public final ErrorMessage errorMessage;
    /**
     * A raw List stored as given, not copied; equals compares it by content through
     * Objects.equals.
     */
    public final List items;
    public final Object header;
    /**
     * Set by the caller and not derived from items, so it can disagree with them.
     */
    public final boolean hasItems;

    public GrouponDealsViewState(boolean loading, boolean error, boolean loaded, boolean empty, ErrorMessage errorMessage, List items, Object header, boolean hasItems) {
        this.loading = loading;
        this.error = error;
        this.loaded = loaded;
        this.empty = empty;
        this.errorMessage = errorMessage;
        this.items = items;
        this.header = header;
        this.hasItems = hasItems;
    }

    /**
     * Each set bit of mask (bit 0 for loading ... bit 7 for hasItems) leaves that field at its
     * default: false or null.
     */
    public GrouponDealsViewState(boolean loading, boolean error, boolean loaded, boolean empty, ErrorMessage errorMessage, List items, Object header, boolean hasItems, int mask, DefaultConstructorMarker marker) {
        // A set boolean bit forces false: mask 1 with loading true gives false. A set object bit
        // forces null: mask 48 (16 | 32) nulls errorMessage and items and keeps the other six
        // fields as passed.
        this((mask & 1) == 0 && loading, (mask & 2) == 0 && error, (mask & 4) == 0 && loaded, (mask & 8) == 0 && empty,
                (mask & 16) != 0 ? null : errorMessage, (mask & 32) != 0 ? null : items, (mask & 64) != 0 ? null : header,
                (mask & 128) == 0 && hasItems);
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final boolean isError() {
        return this.error;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final boolean isEmpty() {
        return this.empty;
    }

    public final ErrorMessage getErrorMessage() {
        return this.errorMessage;
    }

    public final List getItems() {
        return this.items;
    }

    public final Object getHeader() {
        return this.header;
    }

    public final boolean getHasItems() {
        return this.hasItems;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GrouponDealsViewState)) {
            return false;
        }
        GrouponDealsViewState that = (GrouponDealsViewState) other;
        // The booleans are compared with == and the object fields with Objects.equals, so two null
        // fields count as equal.
        return this.loading == that.loading && this.error == that.error && this.loaded == that.loaded && this.empty == that.empty
                && Objects.equals(this.errorMessage, that.errorMessage) && Objects.equals(this.items, that.items)
                && Objects.equals(this.header, that.header) && this.hasItems == that.hasItems;
    }

    @Override
    public int hashCode() {
        // Objects.hash covers the same eight fields that equals compares, so equal states give
        // equal hashes.
        return Objects.hash(this.loading, this.error, this.loaded, this.empty, this.errorMessage, this.items, this.header, this.hasItems);
    }

    @Override
    public String toString() {
        // items and header print through their own toString, so a long list makes a long string.
        return "GrouponDealsViewState(loading=" + this.loading + ", error=" + this.error + ", loaded=" + this.loaded + ", empty=" + this.empty
                + ", errorMessage=" + this.errorMessage + ", items=" + this.items + ", header=" + this.header + ", hasItems=" + this.hasItems + ")";
    }
}
