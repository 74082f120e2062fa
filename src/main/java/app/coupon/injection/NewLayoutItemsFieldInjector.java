/*
 * Two static setters fill a NewLayoutItemsFragment: the ProductRepository goes into its
 * dealService field and the RecentlyViewedRepository into its dealStore field, and each call
 * overwrites the previous value.
 */
package app.coupon.injection;

import products.ProductRepository;

import recent.RecentlyViewedRepository;

import jalmelia.coupon.fragment.NewLayoutItemsFragment;

public abstract class NewLayoutItemsFieldInjector {
    public static void injectDealService(NewLayoutItemsFragment injectionTarget, ProductRepository productRepository) {
        injectionTarget.dealService = productRepository;
    }

    public static void injectDealStore(NewLayoutItemsFragment injectionTarget, RecentlyViewedRepository recentlyViewedRepository) {
        injectionTarget.dealStore = recentlyViewedRepository;
    }
}
