/*
 * Pairs the weekly ad ids from a WeeklyAdsAvailable state with the latest cached coupon list, as
 * the withLatestFrom combiner in GroceryViewModel; SnapshotBuilder then reads the ids as the
 * pair's first and the coupons as its second.
 */
package jalmelia.coupon.feature.content.grocery;

import java.util.List;

import kotlin.Pair;

import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

public final class IdsAndCouponsCombiner implements BiFunction<List<Integer>, List<GroceryCoupon>, Pair<List<Integer>, List<GroceryCoupon>>> {
    public static final IdsAndCouponsCombiner INSTANCE = new IdsAndCouponsCombiner();

    @Override
    public Pair<List<Integer>, List<GroceryCoupon>> apply(List<Integer> ids, List<GroceryCoupon> coupons) {
        Intrinsics.checkNotNullParameter(ids, "weeklyAdIds");
        Intrinsics.checkNotNullParameter(coupons, "cachedCoupons");
        return new Pair<>(ids, coupons);
    }
}
