/*
 * A static setter that stores a ProductRepository in the given activity's repository field.
 */
package coupon.ui;

import products.ProductRepository;

import jalmelia.coupon.activity.FavoritesActivity;

public abstract class FavoritesActivityInjector {
    public static void setFavorites(FavoritesActivity favoritesActivity, ProductRepository productRepository) {
        favoritesActivity.repository = productRepository;
    }
}
