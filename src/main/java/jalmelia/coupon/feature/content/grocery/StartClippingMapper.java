/*
 * Turns a snapshot and state pair into a ViewState whose content is StartClipping, holding the
 * count of new ad ids; defaults mask 1 leaves the loading state null. For newAdIds [10, 12] the
 * count is 2.
 */
package jalmelia.coupon.feature.content.grocery;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class StartClippingMapper implements Function<Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState>, GroceryViewModel.ViewState> {
    public static final StartClippingMapper INSTANCE = new StartClippingMapper();

    @Override
    public GroceryViewModel.ViewState apply(Pair<GroceryViewModel.WeeklyAdsSnapshot, GroceryCouponsController.ControllerState> binding) {
        Intrinsics.checkNotNullParameter(binding, "it");
        return new GroceryViewModel.ViewState(null, new GroceryViewModel.ViewContent.StartClipping(binding.getFirst().getNewAdIds().size()), 1, null);
    }
}
