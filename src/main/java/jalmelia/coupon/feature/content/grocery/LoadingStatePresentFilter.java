/*
 * Passes only view states that carry a loading state, so only loading views start or restart the
 * debounce timer in GroceryViewModel.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Predicate;

public final class LoadingStatePresentFilter implements Predicate<GroceryViewModel.ViewState> {
    public static final LoadingStatePresentFilter INSTANCE = new LoadingStatePresentFilter();

    @Override
    public boolean test(GroceryViewModel.ViewState state) {
        return state.getLoadingState() != null;
    }
}
