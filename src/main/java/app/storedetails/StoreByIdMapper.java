package app.storedetails;

import F8.e_2;

import app.log.Optional;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.collections.H_2;
import app.collections.p_2;

import jalmelia.coupon.domain.model.store.StoreV2;

import w7.o_2;

/**
 * Picks the store with storeId out of the loaded store list.
 */
public final class StoreByIdMapper implements o_2 {

    public final long storeId;

    public StoreByIdMapper(long storeId) {
        this.storeId = storeId;
    }

    public final Optional findStoreById(List stores) {
        Optional.OptionalFactory optionalFactory = Optional.factory;
        Iterable iterable = stores;

        // Index the stores by id; a later store with the same id replaces an earlier one
        Map linkedHashMap = new LinkedHashMap<>(e_2.b(
            H_2.d(p_2.w(iterable, 10)),
            16));
        for (Object next : iterable) {
            // Keys are the boxed getId() values, so get with the boxed storeId returns null when
            // no store matches or the list is empty.
            linkedHashMap.put(((StoreV2) next).getId(), next);
        }
        return optionalFactory.of(linkedHashMap.get(this.storeId));
    }

    @Override
    public Object apply(Object stores) {
        return findStoreById((List) stores);
    }
}
