/*
 * Rx mapping step that takes the deals wrapper out of a SourcedData result.
 * fetchCouponsForLocation applies it last.
 */
package app.deals;

import kotlin.jvm.internal.Intrinsics;

import sourced.SourcedData;

import jalmelia.coupon.model.GrouponDealsWrapper;

import io.reactivex.rxjava3.functions.Function;

public final class DealsWrapperExtractor implements Function {

    public static final DealsWrapperExtractor INSTANCE = new DealsWrapperExtractor();

    public DealsWrapperExtractor() {
    }

    public final GrouponDealsWrapper extractDeals(SourcedData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Object data = it.getData();
        // A SourcedData with null data throws here, and inside the Rx chain that becomes an error
        // of the coupon Single.
        Intrinsics.checkNotNull(data);
        return (GrouponDealsWrapper) data;
    }

    @Override
    public Object apply(Object value) {
        return extractDeals((SourcedData)value);
    }
}
