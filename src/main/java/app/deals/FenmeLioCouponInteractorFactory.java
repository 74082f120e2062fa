/*
 * Dagger factory for FenmeLioCouponInteractor. It keeps one javax.inject Provider for each
 * constructor argument, and get pulls a value from each provider and calls the interactor
 * constructor. Each get builds a new interactor, and each new interactor starts its own store load
 * from its constructor. The static create and createInteractor methods build the factory or an
 * interactor directly.
 */
package app.deals;

import android.content.Context;

import app.loading.AsyncLoader;

import location2.LocationCoordinator;

import app.notifications.StoreTopicSubscriber;

import dagger.internal.Factory;

import products.ProductRepository;

import app.log.BlockedMerchantChecker;

public final class FenmeLioCouponInteractorFactory implements Factory {

    /**
     * get casts every provider's value without a check, so each provider must supply the type of
     * the matching constructor parameter. A mismatch fails with ClassCastException when get is
     * called.
     */
    public final javax.inject.Provider domainServiceProvider;

    public final javax.inject.Provider locationServiceProvider;

    public final javax.inject.Provider contentManagerProvider;

    public final javax.inject.Provider contextProvider;

    public final javax.inject.Provider notificationManagerProvider;

    public final javax.inject.Provider storeRepositoryProvider;

    public FenmeLioCouponInteractorFactory(javax.inject.Provider domainServiceProvider, javax.inject.Provider locationServiceProvider, javax.inject.Provider contentManagerProvider, javax.inject.Provider contextProvider, javax.inject.Provider notificationManagerProvider, javax.inject.Provider storeRepositoryProvider) {
        this.domainServiceProvider = domainServiceProvider;
        this.locationServiceProvider = locationServiceProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.contextProvider = contextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.storeRepositoryProvider = storeRepositoryProvider;
    }

    public static FenmeLioCouponInteractorFactory create(javax.inject.Provider domainServiceProvider, javax.inject.Provider locationServiceProvider, javax.inject.Provider contentManagerProvider, javax.inject.Provider contextProvider, javax.inject.Provider notificationManagerProvider, javax.inject.Provider storeRepositoryProvider) {
        return new FenmeLioCouponInteractorFactory(domainServiceProvider, locationServiceProvider, contentManagerProvider, contextProvider, notificationManagerProvider, storeRepositoryProvider);
    }

    public static FenmeLioCouponInteractor createInteractor(ProductRepository domainService, LocationCoordinator locationService, BlockedMerchantChecker contentManager, Context context, StoreTopicSubscriber notificationManager, AsyncLoader storeRepository) {
        return new FenmeLioCouponInteractor(domainService, locationService, contentManager, context, notificationManager, storeRepository);
    }

    @Override
    public FenmeLioCouponInteractor get() {
        // The argument order must match the constructor: product repository, location coordinator,
        // blocked-merchant checker, context, topic subscriber, store loader.
        return createInteractor((ProductRepository) this.domainServiceProvider.get(), (LocationCoordinator) this.locationServiceProvider.get(), (BlockedMerchantChecker) this.contentManagerProvider.get(), (Context) this.contextProvider.get(), (StoreTopicSubscriber) this.notificationManagerProvider.get(), (AsyncLoader) this.storeRepositoryProvider.get());
    }
}
