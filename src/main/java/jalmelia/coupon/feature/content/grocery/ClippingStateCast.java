package jalmelia.coupon.feature.content.grocery;

import w7.Function;

import z8.Intrinsics;

/**
 * Unchecked downcast that throws ClassCastException on any other state, so it must stay behind
 * ClippingStateFilter.
 */
public final class ClippingStateCast implements Function<GroceryCouponsController.ControllerState, GroceryCouponsController.ControllerState.ClippingWeeklyAds> {
    public static final ClippingStateCast INSTANCE = new ClippingStateCast();

    @Override
    public GroceryCouponsController.ControllerState.ClippingWeeklyAds apply(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return (GroceryCouponsController.ControllerState.ClippingWeeklyAds) state;
    }
}
