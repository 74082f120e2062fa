package locator;

import android.content.Context;

import app.log.Logger;
import app.ui.inflation.LogTags;

import jalmelia.coupon.feature.content.grocery.GroceryCouponsController;

import webengine.JsWebEngine;

/**
 * Holds the one grocery-coupons controller of the process, with the hidden web engine it drives.
 * init builds it once (GroceryFeature.prefetch); until then getGroceryInteractor gives null, which
 * GroceryViewModel reports as "was init called?".
 */
public final class InteractorLocator {
    public static final InteractorLocator INSTANCE = new InteractorLocator();

    private GroceryCouponsController groceryInteractor;

    private InteractorLocator() {
    }

    /** Builds the controller on the application context the first time; later calls keep it. */
    public synchronized void init(Context context) {
        if (this.groceryInteractor == null) {
            Context appContext = context.getApplicationContext();
            Logger.debug(LogTags.tagOf(this), "Creating the grocery coupons controller");
            this.groceryInteractor = new GroceryCouponsController(appContext, new JsWebEngine(appContext));
        }
    }

    public synchronized GroceryCouponsController getGroceryInteractor(Context context) {
        return this.groceryInteractor;
    }
}
