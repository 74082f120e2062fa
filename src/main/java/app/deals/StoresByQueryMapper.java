/*
 * Turns the loaded StoreV2 list into a map keyed by each store's query, keeping list order.
 * loadStores publishes the result to the interactor's store subject, where coupons and logos look
 * it up.
 */
package app.deals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import jalmelia.coupon.domain.model.store.StoreV2;

import io.reactivex.rxjava3.functions.Function;

public final class StoresByQueryMapper implements Function {

    public static final StoresByQueryMapper INSTANCE = new StoresByQueryMapper();

    public StoresByQueryMapper() {
    }

    public final Map indexByQuery(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Iterable iterable = (Iterable) it;
        // The capacity follows Kotlin's associateBy sizing with a minimum of 16, so the map does
        // not need to grow during the loop.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16);
        Map map = new LinkedHashMap(capacity);
        for (Object store : iterable) {
            // Stores that share a query overwrite earlier ones, so the last store wins while the
            // key keeps its first position.
            map.put(((StoreV2) store).getQuery(), store);
        }
        return map;
    }

    @Override
    public Object apply(Object value) {
        return indexByQuery((List)value);
    }
}
