package app.trending;

import app.api.ResultSource;
import app.deals.FenmeLioCouponInteractor;

/**
 * Each get() builds a new TrendingStoreCombiner. The repository comes first and the interactor
 * second, matching the constructor.
 */
public final class TrendingStoreCombinerFactory implements p7.c_2 {
    public final k8.a_2 repositoryProvider;
    public final k8.a_2 interactorProvider;

    public TrendingStoreCombinerFactory(
            k8.a_2 repositoryProvider,
            k8.a_2 interactorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
    }

    public static TrendingStoreCombinerFactory create(
            k8.a_2 repositoryProvider,
            k8.a_2 interactorProvider) {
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
