/*
 * Builds the list of stores the user recently looked at by pairing the loaded store catalog with
 * the recently viewed deals. getRecentStores zips both sources, and matchStoresToDeals maps each
 * deal to a store through its merchant name. The result then passes through PromoLogoFilter and
 * then DistinctIdFilter. The final list follows deal order, keeps only stores with a non-blank
 * promo logo, and holds each store id at most once.
 */
package app.deals;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import app.data.CouponUtils;
import app.loading.AsyncLoader;
import app.rx.RxConverters;
import kotlin.ranges.RangesKt;
import recent.RecentlyViewedRepository;
import kotlin.text.StringsKt;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.model.Deal;

public final class RecentStoreSource {
    public final AsyncLoader storeRepository;
    public final RecentlyViewedRepository recentlyViewedRepository;

    public RecentStoreSource(final AsyncLoader storeRepository,
                             final RecentlyViewedRepository recentlyViewedRepository) {
        Intrinsics.checkNotNullParameter(storeRepository, "storeRepository");
        Intrinsics.checkNotNullParameter(recentlyViewedRepository, "recentlyViewedRepository");
        this.storeRepository = storeRepository;
        this.recentlyViewedRepository = recentlyViewedRepository;
    }

    /**
     * Matching happens first, then logo filtering, then de-duplication, so a store that matches
     * several deals is still reduced to a single entry.
     */
    public final Single<List<StoreV2>> getRecentStores() {
        return Single.zip(RxConverters.singleToMaybe(storeRepository.load()),
                RxConverters.singleToMaybe(recentlyViewedRepository.get()),
                        new BiFunction<List<? extends StoreV2>, List<? extends Deal>, List<? extends StoreV2>>() {
                            public List<? extends StoreV2> apply(List<? extends StoreV2> stores, List<? extends Deal> deals) {
                                Intrinsics.checkNotNullParameter(stores, "p0");
                                Intrinsics.checkNotNullParameter(deals, "p1");
                                return combine(RecentStoreSource.this, stores, deals);
                            }
                        }).map(PromoLogoFilter.INSTANCE).map(DistinctIdFilter.INSTANCE);
    }

    public static final List combine(final RecentStoreSource source, final List stores, final List deals) {
        return source.matchStoresToDeals(stores, deals);
    }

    /**
     * Indexes stores by their query string, then walks the deals in order and keeps the store
     * whose query equals the deal's normalized merchant name. Deals with no match are dropped, and
     * a store appears once per matching deal. If two stores share a query, the later one wins
     * because put overwrites. Example: deals [A, B, A], where A normalizes to store S1's query and
     * B matches nothing, give [S1, S1].
     */
    public final List matchStoresToDeals(List stores, List deals) {
        // The map is presized from the store count with an initial capacity of at least 16, and as
        // a LinkedHashMap it keeps insertion order.
        Map storesMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(
                MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(stores, 10)), 16));
        Iterator iterator = stores.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            storesMap.put(((StoreV2) element).getQuery(), element);
        }
        List list = deals;
        Collection collection = new ArrayList();
        for (Object element : list) {
            // A missing merchant name is normalized as an empty string rather than skipped, so it
            // matches only a store whose query equals that normalized value.
            String keyword = CouponUtils.normalizeKeyword(((Deal) element).getMerchantName() != null ? ((Deal) element).getMerchantName() : "");
            StoreV2 store = (StoreV2) storesMap.get(keyword);
            if (store != null) {
                collection.add(store);
            }
        }
        return (List) collection;
    }

    public static final class PromoLogoFilter implements Function {
        public static final PromoLogoFilter INSTANCE = new PromoLogoFilter();

        @Override
        public Object apply(Object stores) {
            return filterPromoLogo((List) stores);
        }

        public final List filterPromoLogo(List it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Iterable stores = (Iterable) it;
            Collection result = new ArrayList();
            Iterator iterator = stores.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    String promoLogo = ((StoreV2) element).getPromoLogo();
                    // Null and whitespace-only logos are both excluded, and the remaining stores
                    // keep their order.
                    if (promoLogo != null && !StringsKt.isBlank(promoLogo)) {
                        result.add(element);
                    }
                }

                return (List) result;
            }
        }
    }

    public static final class DistinctIdFilter implements Function {
        public static final DistinctIdFilter INSTANCE = new DistinctIdFilter();

        @Override
        public Object apply(Object stores) {
            return distinctById((List) stores);
        }

        public final List distinctById(List it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Iterable stores = (Iterable) it;
            Collection result = new ArrayList();
            HashSet seenIds = new HashSet<>();
            Iterator iterator = stores.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    Object id = ((StoreV2) element).getId();
                    // HashSet.add returns false for an id already seen, so only the first store
                    // with each id is kept; [S1, S1] becomes [S1].
                    if (seenIds.add(id)) {
                        result.add(element);
                    }
                }

                return (List) result;
            }
        }
    }
}
