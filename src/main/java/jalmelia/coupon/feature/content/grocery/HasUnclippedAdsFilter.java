/*
 * Keeps a clipping state only while fewer ads are clipped than are clippable; with 3 clippable ids
 * and 3 clipped ads, the state is dropped and no progress view is built.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class HasUnclippedAdsFilter implements Predicate<GroceryCouponsController.ControllerState.ClippingWeeklyAds> {
    public static final HasUnclippedAdsFilter INSTANCE = new HasUnclippedAdsFilter();

    @Override
    public boolean test(GroceryCouponsController.ControllerState.ClippingWeeklyAds ads) {
        Intrinsics.checkNotNullParameter(ads, "state");
        return ads.getAdsClipped().size() < ads.getClippableAdIds().size();
    }
}
