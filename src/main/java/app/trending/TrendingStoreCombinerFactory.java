/*
 * Dagger factory for TrendingStoreCombiner. get builds a new combiner on every call from the
 * current values of its two providers, while newInstance builds one directly from dependencies the
 * caller has already resolved.
 */
package app.trending;

import app.api.ResultSource;
import app.deals.FenmeLioCouponInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendingStoreCombinerFactory implements Factory {
    /**
     * Supplies the ResultSource passed as the combiner's first argument. interactorProvider
     * supplies the second.
     */
    public final Provider repositoryProvider;
    public final Provider interactorProvider;

    public TrendingStoreCombinerFactory(
            Provider repositoryProvider,
            Provider interactorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
    }

    public static TrendingStoreCombinerFactory create(
            Provider repositoryProvider,
            Provider interactorProvider) {
        return new TrendingStoreCombinerFactory(repositoryProvider, interactorProvider);
    }

    public static TrendingStoreCombiner newInstance(ResultSource repository,
                                                    FenmeLioCouponInteractor couponInteractor) {
        return new TrendingStoreCombiner(repository, couponInteractor);
    }

    @Override
    public TrendingStoreCombiner get() {
        // The source values must be a ResultSource and a FenmeLioCouponInteractor, or the casts
        // throw. Null fails the constructor's checks.
        return newInstance((ResultSource) repositoryProvider.get(), (FenmeLioCouponInteractor) interactorProvider.get());
    }
}
