/*
 * Builds a WeeklyAdsSnapshot from a pair of weekly ad ids and cached coupons. Coupon ids are
 * parsed to integers, and every weekly id not among them becomes a new ad id, keeping the weekly
 * list's order and any duplicates.
 */
package jalmelia.coupon.feature.content.grocery;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class SnapshotBuilder implements Function<Pair<List<Integer>, List<GroceryCoupon>>, GroceryViewModel.WeeklyAdsSnapshot> {
    public static final SnapshotBuilder INSTANCE = new SnapshotBuilder();

    @Override
    public GroceryViewModel.WeeklyAdsSnapshot apply(Pair<List<Integer>, List<GroceryCoupon>> binding) {
        Intrinsics.checkNotNullParameter(binding, "it");
        Iterable<GroceryCoupon> coupons = (Iterable<GroceryCoupon>)binding.getSecond();
        Intrinsics.checkNotNullExpressionValue(coupons, "<get-second>(...)");
        List<Integer> cachedCouponIds = new ArrayList<>();
        for (GroceryCoupon coupon : coupons) {
            Integer id = StringsKt.toIntOrNull(coupon.getId());
            // Coupons for which StringsKt.toIntOrNull returns null add no id, so they exclude no weekly ad.
            if (id != null) {
                cachedCouponIds.add(id);
            }
        }

        // The full coupon list is kept, including coupons whose id did not parse.
        List<GroceryCoupon> cachedCoupons = binding.getSecond();
        Intrinsics.checkNotNullExpressionValue(cachedCoupons, "<get-second>(...)");

        List<Integer> weeklyAdIds = binding.getFirst();
        Intrinsics.checkNotNullExpressionValue(weeklyAdIds, "<get-first>(...)");

        Iterable<Integer> filtered = (Iterable<Integer>)weeklyAdIds;
        List<Integer> newAdIds = new ArrayList<>();
        // Example: weekly ids [10, 11, 12] and cached coupons with ids "11" and "abc" give
        // cachedCouponIds [11], so newAdIds is [10, 12]; an empty coupon list leaves every weekly
        // id new.
        for (Object o : filtered) {
            int it = ((Number)o).intValue();
            if (!cachedCouponIds.contains(it)) {
                newAdIds.add(it);
            }
        }

        return new GroceryViewModel.WeeklyAdsSnapshot(cachedCoupons, newAdIds);
    }
}
