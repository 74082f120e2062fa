/*
 * Holds one saved state of a paged deal feed: when it was taken, the last page loaded, the feed
 * address and the deals read so far. It behaves as a value object. equals compares all four
 * fields, hashCode combines them with the usual 31 multiplier, and toString prints each one.
 */
package app.groupon.feed;

import java.util.List;

import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import kotlin.jvm.internal.Intrinsics;

public final class GrouponCache {
    public final long timestamp;
    public final int lastLoadedPage;
    public final String feedUrl;
    /**
     * Equality and hashing depend on the list's own equals and hashCode. The element type lets the
     * cache read the deals back as deals.
     */
    public final List<GrouponDeal> data;

    public GrouponCache(long timestamp, int lastLoadedPage, String feedUrl, List<GrouponDeal> data) {
        super();
        this.timestamp = timestamp;
        this.lastLoadedPage = lastLoadedPage;
        this.feedUrl = feedUrl;
        this.data = data;
    }

    public final List getData() {
        return this.data;
    }
    public final int getLastLoadedPage() {
        return this.lastLoadedPage;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GrouponCache)) {
            return false;
        } else {
            GrouponCache that = (GrouponCache)other;
            // The two primitive fields are compared first, so the list comparison runs only when
            // timestamp and page already match.
            if (this.timestamp != that.timestamp) {
                return false;
            } else if (this.lastLoadedPage != that.lastLoadedPage) {
                return false;
            } else if (!Intrinsics.areEqual(this.feedUrl, that.feedUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.timestamp);
        // The fields are folded in order with int overflow wrapping: ((tsHash*31 + page)*31 +
        // urlHash)*31 + dataHash. With timestamp 5 and page 2 the first two steps give 5*31 + 2 =
        // 157.
        return (((result * 31 + this.lastLoadedPage) * 31 + this.feedUrl.hashCode()) * 31 + this.data.hashCode());
    }

    @Override
    public String toString() {
        return "GrouponCache(timestamp=" + this.timestamp + ", lastLoadedPage=" + this.lastLoadedPage + ", feedUrl=" + this.feedUrl + ", data=" + this.data + ')';
    }
}
