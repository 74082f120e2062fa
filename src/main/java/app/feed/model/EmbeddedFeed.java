package app.feed.model;

import java.util.List;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedFeed {

    public final String title;

    public final String callToActionMsg;

    public final List data;

    public final FeedLayout type;

    public final ClickBehaviour callToActionClickBehaviour;

    public final EmbeddedFeedLayoutExtension layoutExtension;

    /**
     * Only title, data and type go to Intrinsics.checkNotNullParameter. callToActionMsg, clickBehaviour and layoutExtension
     * may be null, and hashCode and toString tolerate that.
     */
    public EmbeddedFeed(String str, String str2, List list, FeedLayout featureLayout, ClickBehaviour clickBehaviour, EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension) {
        Intrinsics.checkNotNullParameter(str, "title");
        Intrinsics.checkNotNullParameter(list, "data");
        Intrinsics.checkNotNullParameter(featureLayout, "type");
        this.title = str;
        this.callToActionMsg = str2;
        this.data = list;
        this.type = featureLayout;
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

    /**
     * equals, hashCode and toString cover the same six fields. A new field must be added to all
     * three, or equal objects may hash differently.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmbeddedFeed)) {
            return false;
        }
        EmbeddedFeed embeddedFeed = (EmbeddedFeed) obj;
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
        // Fields are combined in declaration order with multiplier 31, and null fields contribute
        // 0. With a title hash of 1 and everything else 0, the result is 31^5 = 28629151. Overflow
        // wraps silently.
        int hashCode = this.title.hashCode() * 31;
        String str = this.callToActionMsg;
        int i = 0;
        int hashCode2 = (((((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.data.hashCode()) * 31) + this.type.hashCode()) * 31;
        ClickBehaviour clickBehaviour = this.callToActionClickBehaviour;
        int hashCode3 = (hashCode2 + (clickBehaviour == null ? 0 : clickBehaviour.hashCode())) * 31;
        EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension = this.layoutExtension;
        if (embeddedFeedLayoutExtension != null) {
            i = embeddedFeedLayoutExtension.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        return "EmbeddedFeed(title=" + this.title + ", callToActionMsg=" + this.callToActionMsg + ", data=" + this.data + ", type=" + this.type + ", callToActionClickBehaviour=" + this.callToActionClickBehaviour + ", layoutExtension=" + this.layoutExtension + ")";
    }

    // Default-arguments constructor: each set bit of the mask selects the default for that parameter.
    public EmbeddedFeed(String str, String str2, List list, FeedLayout featureLayout, ClickBehaviour clickBehaviour, EmbeddedFeedLayoutExtension embeddedFeedLayoutExtension, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // title and data have no default, so mask bits 1 and 4 are ignored. A mask of 40 (8|32)
        // substitutes a non-reversed HorizontalLayout and a null extension. The marker argument is
        // never read.
        this(str, (i & 2) != 0 ? null : str2, list, (i & 8) != 0 ? new FeedLayout.HorizontalLayout(false, 1, (DefaultConstructorMarker) null) : featureLayout, (i & 16) != 0 ? null : clickBehaviour, (i & 32) != 0 ? null : embeddedFeedLayoutExtension);
    }
}
