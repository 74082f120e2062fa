package app.valroto;

import image.ImageLoader;

import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;

public abstract class GroceryListDetailsInjector {

    /**
     * Assigns the activity's presenter field directly.
     */
    public static void injectPresenter(GroceryListDetailsActivity injectionTarget, ValroToPresenter presenter) {
        injectionTarget.presenter = presenter;
    }

    /**
     * Despite the method name, this assigns the activity's image loader (its priceFormatter field).
     */
    public static void injectNavigator(GroceryListDetailsActivity injectionTarget, ImageLoader priceFormatter) {
        injectionTarget.priceFormatter = priceFormatter;
    }
}
