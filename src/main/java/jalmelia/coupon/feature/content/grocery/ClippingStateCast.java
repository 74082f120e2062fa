/*
 * Casts a controller state to ClippingWeeklyAds without checking its type. GroceryViewModel places
 * it right after ClippingStateFilter; any other state reaching it would throw ClassCastException
 * and end the stream.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ClippingStateCast implements Function<GroceryCouponsController.ControllerState, GroceryCouponsController.ControllerState.ClippingWeeklyAds> {
    public static final ClippingStateCast INSTANCE = new ClippingStateCast();

    @Override
    public GroceryCouponsController.ControllerState.ClippingWeeklyAds apply(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        return (GroceryCouponsController.ControllerState.ClippingWeeklyAds) state;
    }
}
