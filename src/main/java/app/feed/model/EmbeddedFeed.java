/*
 * Immutable value describing an embedded feed section: a title, a list of items, a FeedLayout for
 * arranging them, an optional call-to-action message and click behaviour, and an optional layout
 * extension. equals, hashCode and toString all cover the same six fields, so two instances built
 * from equal parts compare equal. The second constructor fills in defaults chosen by a bitmask
 * before delegating to the main one.
 */
package app.feed.model;

import java.util.List;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedFeed {

    public final String title;

    public final String callToActionMsg;

    /**
     * Compared with the list's own equals, so two feeds match only if their items match in order.
     */
    public final List data;

    public final FeedLayout type;

    public final ClickBehaviour callToActionClickBehaviour;

    public final EmbeddedFeedLayoutExtension layoutExtension;

    /**
     * Only title, data and type go to Intrinsics.checkNotNullParameter. callToActionMsg, clickBehaviour and layoutExtension
     * may be null, and hashCode and toString tolerate that.
     */
    public EmbeddedFeed(String title, String callToActionMsg, List data, FeedLayout type, ClickBehaviour clickBehaviour, EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(type, "type");
        this.title = title;
        this.callToActionMsg = callToActionMsg;
        this.data = data;
        this.type = type;
        this.callToActionClickBehaviour = clickBehaviour;
        this.layoutExtension = embeddedFeedLayoutExtension;
    }

    public final ClickBehaviour getCallToActionClickBehaviour() {
        return this.callToActionClickBehaviour;
    }

    public final String getCallToActionMsg() {
        return this.callToActionMsg;
    }

    public final List getData() {
        return this.data;
    }

    public final EmbeddedFeedLayoutExtension getLayoutExtension() {
        return this.layoutExtension;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmbeddedFeed)) {
            return false;
        }
        EmbeddedFeed embeddedFeed = (EmbeddedFeed) other;
        // Fields are checked in declaration order; Intrinsics.areEqual treats two nulls as equal,
        // so the nullable fields compare safely.
        if (!Intrinsics.areEqual((Object) this.title, (Object) embeddedFeed.title)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.callToActionMsg, (Object) embeddedFeed.callToActionMsg)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.data, (Object) embeddedFeed.data)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.type, (Object) embeddedFeed.type)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.callToActionClickBehaviour, (Object) embeddedFeed.callToActionClickBehaviour)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.layoutExtension, (Object) embeddedFeed.layoutExtension)) {
            return false;
        }
        return true;
    }

    public final FeedLayout getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, and each null field adds 0. With message, click
        // behaviour and extension all null, the result is ((title*31*31 + data)*31 + type)*31*31,
        // wrapping on int overflow.
        int titleHash = this.title.hashCode() * 31;
        String str = this.callToActionMsg;
        int extensionHash = 0;
        int hashUpToType = (((((titleHash + (str == null ? 0 : str.hashCode())) * 31) + this.data.hashCode()) * 31) + this.type.hashCode()) * 31;
        ClickBehaviour clickBehaviour = this.callToActionClickBehaviour;
        int hashUpToClickBehaviour = (hashUpToType + (clickBehaviour == null ? 0 : clickBehaviour.hashCode())) * 31;
        EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension = this.layoutExtension;
        if (embeddedFeedLayoutExtension != null) {
            extensionHash = embeddedFeedLayoutExtension.hashCode();
        }
        return hashUpToClickBehaviour + extensionHash;
    }

    @Override
    public String toString() {
        return "EmbeddedFeed(title=" + this.title + ", callToActionMsg=" + this.callToActionMsg + ", data=" + this.data + ", type=" + this.type + ", callToActionClickBehaviour=" + this.callToActionClickBehaviour + ", layoutExtension=" + this.layoutExtension + ")";
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public EmbeddedFeed(String title, String callToActionMsg, List data, FeedLayout type, ClickBehaviour clickBehaviour, EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 clears callToActionMsg, bit 8 substitutes a non-reversed HorizontalLayout for
        // type, bit 16 clears clickBehaviour and bit 32 clears the extension; title and data
        // always use the passed values. For example, mask 40 (8|32) yields a horizontal type and a
        // null extension.
        this(title, (mask & 2) != 0 ? null : callToActionMsg, data, (mask & 8) != 0 ? new FeedLayout.HorizontalLayout(false, 1, (DefaultConstructorMarker) null) : type, (mask & 16) != 0 ? null : clickBehaviour, (mask & 32) != 0 ? null : embeddedFeedLayoutExtension);
    }
}
