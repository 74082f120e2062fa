/*
 * Passes a view state only if it carries a loading state; applied to the newest view state after
 * the debounce, it stops the refresh once loading has ended.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.functions.Predicate;

public final class LoadingStatePresentAfterDebounce implements Predicate<GroceryViewModel.ViewState> {
    public static final LoadingStatePresentAfterDebounce INSTANCE = new LoadingStatePresentAfterDebounce();

    @Override
    public boolean test(GroceryViewModel.ViewState state) {
        return state.getLoadingState() != null;
    }
}
