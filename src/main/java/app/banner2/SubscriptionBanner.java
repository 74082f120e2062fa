/*
 * Holds the click behaviour and the optional title, text and price of a subscription banner as an
 * immutable value. Only clickBehaviour is required. The mask constructor lets callers omit any
 * argument, defaulting the behaviour to ClickBehaviour.Share.INSTANCE and the strings to null.
 * equals and hashCode cover all four fields.
 */
package app.banner2;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a subscription banner
 *
 * @param clickBehaviour indicates what UX operation should be performed when the banner is clicked
 * @param title optional title
 * @param text optional text
 * @param price optional price
 */
public final class SubscriptionBanner {
    @NotNull
    public final ClickBehaviour clickBehaviour;
    public final String title;
    public final String text;
    public final String price;

    /**
     * A null clickBehaviour throws before any field is set.
     */
    public SubscriptionBanner(@NotNull ClickBehaviour clickBehaviour, String title, String text, String price) {

        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.clickBehaviour = clickBehaviour;
        this.title = title;
        this.text = text;
        this.price = price;

    }

    /**
     * Bit 1 replaces clickBehaviour with Share.INSTANCE, and bits 2, 4 and 8 null out title, text
     * and price. Example: mask 9 yields Share and no price but keeps the given title and text. The
     * marker is ignored.
     */
    public SubscriptionBanner(ClickBehaviour clickBehaviour, String title, String text, String price, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? ClickBehaviour.Share.INSTANCE : clickBehaviour, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? null : price);
    }

    @NotNull
    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubscriptionBanner)) {
            return false;
        }
        SubscriptionBanner other = (SubscriptionBanner) o;
        return Intrinsics.areEqual(this.clickBehaviour, other.clickBehaviour)
                && Intrinsics.areEqual(this.title, other.title)
                && Intrinsics.areEqual(this.text, other.text)
                && Intrinsics.areEqual(this.price, other.price);
    }

    @Override
    public int hashCode() {
        // Starts from the behaviour's hash, then folds in title, text and price with multiplier
        // 31, each null adding 0.
        int result = this.clickBehaviour.hashCode();
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.text == null ? 0 : this.text.hashCode());
        return result * 31 + (this.price == null ? 0 : this.price.hashCode());
    }

    @Override
    public String toString() {
        return "SubscriptionBanner(clickBehaviour=" + clickBehaviour + ", title=" + title + ", text=" + text + ", price=" + price + ")";
    }

}
