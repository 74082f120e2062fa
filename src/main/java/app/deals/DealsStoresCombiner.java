/*
 * Zip function that pairs a deals wrapper with a store map so that one later step can see both.
 * loadCoupons uses it to join the fetched deals with the first store map from the subject.
 */
package app.deals;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.model.GrouponDealsWrapper;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * Pairs the loaded deals with the store map
 */
public final class DealsStoresCombiner implements BiFunction {

    public static final DealsStoresCombiner INSTANCE = new DealsStoresCombiner();

    public DealsStoresCombiner() {
    }

    public final Pair combine(GrouponDealsWrapper data, Map stores) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Only data is null-checked. The store map is passed through as given, and loadCoupons
        // falls back to an empty map.
        Pair result = new Pair(data, stores);
        return result;
    }

    @Override
    public Object apply(Object data, Object stores){
        return combine((GrouponDealsWrapper)data, (Map)stores);
    }
}
