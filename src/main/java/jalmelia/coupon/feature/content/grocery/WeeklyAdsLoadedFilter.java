/*
 * Passes only WeeklyAdsAvailable controller states, so in GroceryViewModel a snapshot is built
 * only when weekly ads arrive and the cast in WeeklyAdsExtractor always matches.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class WeeklyAdsLoadedFilter implements Predicate<GroceryCouponsController.ControllerState> {
    public static final WeeklyAdsLoadedFilter INSTANCE = new WeeklyAdsLoadedFilter();

    @Override
    public boolean test(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        return state instanceof GroceryCouponsController.ControllerState.WeeklyAdsAvailable;
    }
}
