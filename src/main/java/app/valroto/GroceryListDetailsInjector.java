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
     * Despite the method and parameter names, this assigns the activity's imageLoader field.
     */
    public static void injectNavigator(GroceryListDetailsActivity injectionTarget, ImageLoader priceFormatter) {
        injectionTarget.imageLoader = priceFormatter;
    }
}
