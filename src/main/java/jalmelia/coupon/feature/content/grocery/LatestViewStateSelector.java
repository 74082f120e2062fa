/*
 * Ignores the debounced view state and returns the newest one from viewStateSubject, so the next
 * check sees what the screen shows now rather than a stale value.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.BiFunction;

public final class LatestViewStateSelector implements BiFunction<GroceryViewModel.ViewState, GroceryViewModel.ViewState, GroceryViewModel.ViewState> {
    public static final LatestViewStateSelector INSTANCE = new LatestViewStateSelector();

    @Override
    public GroceryViewModel.ViewState apply(GroceryViewModel.ViewState activeAdsClipping, GroceryViewModel.ViewState latestState) {
        return latestState;
    }
}
