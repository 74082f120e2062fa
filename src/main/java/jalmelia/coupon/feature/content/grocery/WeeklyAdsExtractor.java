/*
 * Returns a state's clippable ad ids by casting it to WeeklyAdsAvailable without a check; in
 * GroceryViewModel it follows WeeklyAdsLoadedFilter, which has already dropped every other state.
 */
package jalmelia.coupon.feature.content.grocery;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class WeeklyAdsExtractor implements Function<GroceryCouponsController.ControllerState, List<Integer>> {
    public static final WeeklyAdsExtractor INSTANCE = new WeeklyAdsExtractor();

    @Override
    public List<Integer> apply(GroceryCouponsController.ControllerState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        return ((GroceryCouponsController.ControllerState.WeeklyAdsAvailable) state).getClippableAdIds();
    }
}
