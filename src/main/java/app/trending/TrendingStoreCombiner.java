/*
 * Pairs stores with coupons to build a list of trending stores. createTrendingStoreFlow zips the
 * store list from the ResultSource with fresh coupons from the interactor and, once both succeed,
 * passes them to combineStoresWithCoupons. That method groups coupons by normalized store name and
 * gives each store the first coupon whose key matches its query. It keeps only stores that have
 * both a promo logo and a coupon. TrendingStore is the immutable pair it returns.
 */
package app.trending;

import app.api.ResultSource;
import app.data.CouponUtils;
import app.deals.FenmeLioCouponInteractor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;

public final class TrendingStoreCombiner {

    public final ResultSource repository;
    public final FenmeLioCouponInteractor couponInteractor;

    public TrendingStoreCombiner(ResultSource repository, FenmeLioCouponInteractor couponInteractor) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(couponInteractor, "couponInteractor");
        this.repository = repository;
        this.couponInteractor = couponInteractor;
    }

    /**
     * The output keeps the order of storesList, and a store listed twice appears twice. An empty
     * coupon list yields an empty result.
     */
    public final List combineStoresWithCoupons(List storesList, List couponsList) {
        // Coupons grouped by their normalized store name
        Map couponMap = new LinkedHashMap();
        for (Object element : couponsList) {
            FenmeLioSimplifiedCoupon coupon = (FenmeLioSimplifiedCoupon) element;
            String storeName = coupon.getStoreName();
            // A coupon with no store name goes into the group for the normalized empty string
            // instead of throwing.
            if (storeName == null) storeName = "";
            String normalizedStoreName = CouponUtils.normalizeKeyword(storeName);
            Collection<Object> list = (Collection) couponMap.get(normalizedStoreName);
            // The group list is created when its key is first seen, so each group holds its
            // coupons in input order and the first one is the earliest.
            if (list == null) {
                list = new ArrayList();
                couponMap.put(normalizedStoreName, list);
            }
            list.add(element);
        }
        Iterable stores = storesList;
        // The initial capacity is the number of stores, since stores is a List.
        Collection trendingStores = new ArrayList(CollectionsKt.collectionSizeOrDefault(stores, 10));
        for (Object item : stores) {
            StoreV2 store = (StoreV2) item;
            // The store's query is used as the key without being normalized, so it matches only
            // when it already equals a normalized coupon store name. For example, if coupons A and
            // then B both normalize to key k, a store whose query is k gets A. A store whose query
            // matches no key gets null and is dropped below.
            List couponGroup = (List) couponMap.get(store.getQuery());
            FenmeLioSimplifiedCoupon topCoupon = couponGroup != null ? (FenmeLioSimplifiedCoupon) CollectionsKt.firstOrNull(couponGroup) : null;
            trendingStores.add(new TrendingStore(store, topCoupon));
        }
        // Only stores with a promo logo and a matching coupon are kept
        Iterable allTrendingStores = (List) trendingStores;
        Collection storesWithLogo = new ArrayList();
        for (Object element : allTrendingStores) {
            TrendingStore trendingStore = (TrendingStore) element;
            // A store whose promo logo is null is dropped even when it has a matching coupon.
            if (trendingStore.getStore().getPromoLogo() != null) {
                storesWithLogo.add(element);
            }
        }
        Iterable logoStores = (List) storesWithLogo;
        Collection storesWithCoupon = new ArrayList();
        for (Object element : logoStores) {
            TrendingStore trendingStore = (TrendingStore) element;
            if (trendingStore.getCoupon() != null) {
                storesWithCoupon.add(element);
            }
        }
        return (List) storesWithCoupon;
    }

    /**
     * combine takes stores first and coupons second. Elements are later cast to StoreV2 and
     * FenmeLioSimplifiedCoupon, so swapped lists throw.
     */
    public final Single createTrendingStoreFlow() {
        // Single.zip waits for both sources to succeed. If either fails, the result fails with
        // that error and combine never runs.
        Single zip = Single.zip(
                repository.get(),
                couponInteractor.getFreshCoupons(),
                new BiFunction() {
                    public final List combine(List stores, List coupons) {
                        Intrinsics.checkNotNullParameter(stores, "p0");
                        Intrinsics.checkNotNullParameter(coupons, "p1");
                        return TrendingStoreCombiner.combine(TrendingStoreCombiner.this, stores, coupons);
                    }

                    @Override
                    public Object apply(Object t1, Object t2) {
                        return combine((List) t1, (List) t2);
                    }
                }
        );
        Intrinsics.checkNotNullExpressionValue(zip, "zip(...)");
        return zip;
    }

    /**
     * Static bridge that the anonymous BiFunction calls. It forwards to combineStoresWithCoupons
     * on the given combiner.
     */
    public static final List combine(TrendingStoreCombiner combiner, List stores, List coupons) {
        return combiner.combineStoresWithCoupons(stores, coupons);
    }

    /**
     * A value pair of a store and its chosen coupon. The store is required. The constructor
     * accepts a null coupon, though the combiner only returns pairs that have one.
     */
    public static final class TrendingStore {
        public final StoreV2 nestedStore;
        public final FenmeLioSimplifiedCoupon coupon;

        public TrendingStore(StoreV2 nestedStore, FenmeLioSimplifiedCoupon coupon) {
            Intrinsics.checkNotNullParameter(nestedStore, "nestedStore");
            this.nestedStore = nestedStore;
            this.coupon = coupon;
        }

        public final StoreV2 getStore() {
            return this.nestedStore;
        }

        public final FenmeLioSimplifiedCoupon getCoupon() {
            return this.coupon;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof TrendingStore)) return false;

            TrendingStore that = (TrendingStore) other;
            if (!Intrinsics.areEqual(this.nestedStore, that.nestedStore)) return false;
            if (!Intrinsics.areEqual(this.coupon, that.coupon)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes both fields that equals compares, using 0 for a null coupon, so equal pairs
            // hash equally.
            int result = this.nestedStore.hashCode();
            result = result * 31 + (this.coupon == null ? 0 : this.coupon.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "TrendingStore(nestedStore=" + this.nestedStore + ", coupon=" + this.coupon + ")";
        }
    }
}
