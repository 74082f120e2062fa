package app.deals;

import app.log.Optional;

import w7.q_2;

/**
 * Passes only results that hold a value
 */
public final class SuccessFilter implements q_2 {

    public static final SuccessFilter INSTANCE = new SuccessFilter();

    public SuccessFilter() {
    }

    /**
     * Must run before ResultDataMapper, which unwraps with getOrThrow.
     */
    public final boolean isSuccess(Optional response) {
        return response.isPresent();
    }

    @Override
    public boolean test(Object obj) {
        return isSuccess((Optional)obj);
    }
}
