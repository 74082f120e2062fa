/*
 * Passes only controller states that are ClippingWeeklyAds. In GroceryViewModel it comes right
 * before ClippingStateCast, so every state that cast receives already has that type.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class ClippingStateFilter implements Predicate<GroceryCouponsController.ControllerState> {
    public static final ClippingStateFilter INSTANCE = new ClippingStateFilter();

    @Override
    public boolean test(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return state instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAds;
    }
}
