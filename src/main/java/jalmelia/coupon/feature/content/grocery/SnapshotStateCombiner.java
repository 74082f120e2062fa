/*
 * Pairs each WeeklyAdsSnapshot with the latest controller state for withLatestFrom in
 * GroceryViewModel. WeeklyAdsStateFilter then tests the state as the pair's second, and
 * StartClippingMapper reads the snapshot as its first. Only the state is null-checked.
 */
package jalmelia.coupon.feature.content.grocery;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

public final class SnapshotStateCombiner implements BiFunction<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState, Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState>> {
    public static final SnapshotStateCombiner INSTANCE = new SnapshotStateCombiner();

    @Override
    public Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState> apply(GroceryViewModel.WeeklyAdsSnapshot snapshot, GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return new Pair<>(snapshot, state);
    }
}
