/*
 * Filters a coupon list down to the coupons whose store id matches one store; loadCoupons uses a
 * new instance for each store as a map step on its coupon stream.
 */
package app.storedetails;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;

import io.reactivex.rxjava3.functions.Function;

public final class CouponStoreFilter implements Function {
    public final StoreV2 store;

    public CouponStoreFilter(StoreV2 storeV2) {
        this.store = storeV2;
    }

    // Keeps only the coupons that belong to this store
    public final List filterByStore(List it) {
        Iterable iterable = it;
        StoreV2 newStore = this.store;
        ArrayList list = new ArrayList<>();
        for (Object searchForCoupon : iterable) {
            Long storeId = ((FenmeLioSimplifiedCoupon) searchForCoupon).getStoreId();
            long id = newStore.getId();
            // A coupon with no store id is dropped as well. For store id 7, coupons with store ids
            // 7, null and 3 keep only the first, and input order is kept; an empty list gives an
            // empty list.
            if (storeId == null || storeId.longValue() != id) {
                continue;
            }
            list.add(searchForCoupon);
        }

        return list;
    }

    @Override
    public Object apply(Object it) {
        return filterByStore((List) it);
    }
}
