package app.deals;

import kotlin.jvm.internal.Intrinsics;

import sourced.SourcedData;

import jalmelia.coupon.model.GrouponDealsWrapper;

import w7.o_2;

public final class DealsWrapperExtractor implements o_2 {

    public static final DealsWrapperExtractor INSTANCE = new DealsWrapperExtractor();

    public DealsWrapperExtractor() {
    }

    /**
     * The data must be non-null or checkNotNull throws, and the cast expects featured results to
     * hold a GrouponDealsWrapper.
     */
    public final GrouponDealsWrapper extractDeals(SourcedData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Object data = it.getData();
        Intrinsics.checkNotNull(data);
        return (GrouponDealsWrapper) data;
    }

    @Override
    public Object apply(Object value) {
        return extractDeals((SourcedData)value);
    }
}
