/*
 * Provides a NearbyGasPrices by passing the repository, location coordinator and application to
 * GasPricesModule.provideNearbyGasPrices. A null result throws instead of being injected.
 */
package app.di3;

import android.app.Application;

import banner.NearbyGasPrices;
import location2.LocationCoordinator;
import products.ProductRepository;

public abstract class FeedModule implements dagger.internal.Factory {

    public static NearbyGasPrices provideFeedRepository(
            GasPricesModule gasPricesModule,
            ProductRepository productRepository,
            LocationCoordinator locationCoordinator,
            Application application
    ) {
        return (NearbyGasPrices) dagger.internal.Preconditions.checkNotNullFromProvides(gasPricesModule.provideNearbyGasPrices(productRepository, locationCoordinator, application));
    }
}
