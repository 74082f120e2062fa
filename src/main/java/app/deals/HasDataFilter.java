/*
 * Rx predicate on SourcedData that passes only items whose isUpToDate is true. The coupon fetch
 * uses it as the last filter before taking the first item.
 */
package app.deals;

import kotlin.jvm.internal.Intrinsics;

import sourced.SourcedData;

import io.reactivex.rxjava3.functions.Predicate;

public final class HasDataFilter implements Predicate {

    public static final HasDataFilter INSTANCE = new HasDataFilter();

    public HasDataFilter() {
    }

    public final boolean hasData(SourcedData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data.isUpToDate();
    }

    @Override
    public boolean test(Object obj) {
        return hasData((SourcedData) obj);
    }
}
