/*
 * Provides a GasFeed through GasPricesModule.provideGasFeed and rejects a null result with an
 * exception rather than injecting it.
 */
package app.di3;

import location2.LocationCoordinator;
import products.ProductRepository;
import jalmelia.coupon.ui.feed.gas.GasFeed;

public abstract class GasFeedModule implements dagger.internal.Factory {

    public static GasFeed provideGasFeed(GasPricesModule gasPricesModule, ProductRepository productRepository, LocationCoordinator locationCoordinator) {
        return (GasFeed) dagger.internal.Preconditions.checkNotNullFromProvides(gasPricesModule.provideGasFeed(productRepository, locationCoordinator));
    }
}
