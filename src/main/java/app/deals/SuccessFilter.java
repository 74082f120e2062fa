/*
 * Runs first in the coupon fetch filter chain, so ResultDataMapper's getOrThrow only receives
 * results for which isPresent is true.
 */
package app.deals;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Passes only results that hold a value
 */
public final class SuccessFilter implements Predicate {

    public static final SuccessFilter INSTANCE = new SuccessFilter();

    public SuccessFilter() {
    }

    public final boolean isSuccess(Optional response) {
        return response.isPresent();
    }

    @Override
    public boolean test(Object obj) {
        return isSuccess((Optional)obj);
    }
}
