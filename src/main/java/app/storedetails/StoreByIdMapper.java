/*
 * Picks one store out of the full store list by id and wraps the result in an Optional. loadStore
 * uses it as a map step and reads a null value as "no such store", so a missing id does not fail
 * the stream here.
 */
package app.storedetails;

import kotlin.ranges.RangesKt;

import app.log.Optional;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import jalmelia.coupon.domain.model.store.StoreV2;

import io.reactivex.rxjava3.functions.Function;

public final class StoreByIdMapper implements Function {

    public final long storeId;

    public StoreByIdMapper(long storeId) {
        this.storeId = storeId;
    }

    public final Optional findStoreById(List stores) {
        Optional.OptionalFactory optionalFactory = Optional.factory;
        Iterable iterable = stores;

        // Index the stores by id; a later store with the same id replaces an earlier one
        Map linkedHashMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(
            MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)),
            16));
        for (Object next : iterable) {
            linkedHashMap.put(((StoreV2) next).getId(), next);
        }
        // storeId is boxed to a Long and matched against the keys by value. An id with no store
        // gives null, which is passed to the factory as is.
        return optionalFactory.of(linkedHashMap.get(this.storeId));
    }

    @Override
    public Object apply(Object stores) {
        return findStoreById((List) stores);
    }
}
