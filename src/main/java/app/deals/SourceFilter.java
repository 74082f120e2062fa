/*
 * Rx predicate on SourcedData used in the coupon fetch. Its flag is set once per fetch from the
 * allowAnySource argument of loadCoupons.
 */
package app.deals;

import kotlin.jvm.internal.Intrinsics;

import sourced.SourcedData;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Only lets network data through unless any source is allowed
 */
public final class SourceFilter implements Predicate {

    public final boolean allowAnySource;

    public SourceFilter(boolean allowAnySource) {
        this.allowAnySource = allowAnySource;
    }

    public final boolean passesSourceFilter(SourcedData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // With the flag true, every item passes without its source being read. Otherwise only
        // DataSource.NETWORK passes and any other source is dropped.
        return this.allowAnySource || data.getDataSource() == SourcedData.DataSource.NETWORK;
    }

    @Override
    public boolean test(Object obj) {
        return passesSourceFilter((SourcedData) obj);
    }
}
