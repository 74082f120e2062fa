package app.deals;

import android.content.Context;

import app.loading.AsyncLoader;

import location2.LocationCoordinator;

import app.notifications.StoreTopicSubscriber;

import app.inject.c_2;

import products.ProductRepository;

import app.log.BlockedMerchantChecker;

/**
 * Each get() builds a new interactor from the six providers, and its constructor starts another
 * store load every time.
 */
public final class FenmeLioCouponInteractorFactory implements c_2 {

    public final k8.a_2 domainServiceProvider;

    public final k8.a_2 locationServiceProvider;

    public final k8.a_2 contentManagerProvider;

    public final k8.a_2 contextProvider;

    public final k8.a_2 notificationManagerProvider;

    public final k8.a_2 storeRepositoryProvider;

    /**
     * The providers must line up with the interactor constructor: domain service, location,
     * content manager, context, notification manager, store repository.
     */
    public FenmeLioCouponInteractorFactory(k8.a_2 domainServiceProvider, k8.a_2 locationServiceProvider, k8.a_2 contentManagerProvider, k8.a_2 contextProvider, k8.a_2 notificationManagerProvider, k8.a_2 storeRepositoryProvider) {
        this.domainServiceProvider = domainServiceProvider;
        this.locationServiceProvider = locationServiceProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.contextProvider = contextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.storeRepositoryProvider = storeRepositoryProvider;
    }

    public static FenmeLioCouponInteractorFactory create(k8.a_2 domainServiceProvider, k8.a_2 locationServiceProvider, k8.a_2 contentManagerProvider, k8.a_2 contextProvider, k8.a_2 notificationManagerProvider, k8.a_2 storeRepositoryProvider) {
        return new FenmeLioCouponInteractorFactory(domainServiceProvider, locationServiceProvider, contentManagerProvider, contextProvider, notificationManagerProvider, storeRepositoryProvider);
    }

    public static FenmeLioCouponInteractor createInteractor(ProductRepository domainService, LocationCoordinator locationService, BlockedMerchantChecker contentManager, Context context, StoreTopicSubscriber notificationManager, AsyncLoader storeRepository) {
        return new FenmeLioCouponInteractor(domainService, locationService, contentManager, context, notificationManager, storeRepository);
    }

    @Override
    public FenmeLioCouponInteractor get() {
        // Each cast expects its provider to return the type at that position; a mismatch throws
        // ClassCastException here.
        return createInteractor((ProductRepository) this.domainServiceProvider.get(), (LocationCoordinator) this.locationServiceProvider.get(), (BlockedMerchantChecker) this.contentManagerProvider.get(), (Context) this.contextProvider.get(), (StoreTopicSubscriber) this.notificationManagerProvider.get(), (AsyncLoader) this.storeRepositoryProvider.get());
    }
}
