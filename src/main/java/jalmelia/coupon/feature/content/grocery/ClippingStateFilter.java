package jalmelia.coupon.feature.content.grocery;

import w7.Predicate;

import z8.Intrinsics;

/**
 * Passes only ClippingWeeklyAds states, which lets ClippingStateCast, applied right after, cast
 * without failing.
 */
public final class ClippingStateFilter implements Predicate<GroceryCouponsController.ControllerState> {
    public static final ClippingStateFilter INSTANCE = new ClippingStateFilter();

    @Override
    public boolean test(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return state instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAds;
    }
}
