/*
 * Keeps a snapshot and state pair only when the latest controller state is WeeklyAdsAvailable, so
 * a new snapshot shows the start-clipping prompt only while weekly ads are on offer, not during
 * clipping or login.
 */
package jalmelia.coupon.feature.content.grocery;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class WeeklyAdsStateFilter implements Predicate<Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState>> {
    public static final WeeklyAdsStateFilter INSTANCE = new WeeklyAdsStateFilter();

    @Override
    public boolean test(Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState> binding) {
        Intrinsics.checkNotNullParameter(binding, "it");
        return binding.getSecond() instanceof GroceryCouponsController.ControllerState.WeeklyAdsAvailable;
    }
}
