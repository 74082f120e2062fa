/*
 * Two independent static setters, each writing one dependency into a public field of the given
 * activity; calling them in either order gives the same result.
 */
package coupon.ui;

import image.ImageLoader;

import products.ProductRepository;

import jalmelia.coupon.activity.HotItemsActivity;

public abstract class HotItemsActivityInjector {
    public static void setItemsRepository(HotItemsActivity hotItemsActivity, ProductRepository productRepository) {
        hotItemsActivity.repository = productRepository;
    }

    public static void setDetailSource(HotItemsActivity hotItemsActivity, ImageLoader imageLoader) {
        hotItemsActivity.imageLoader = imageLoader;
    }
}
