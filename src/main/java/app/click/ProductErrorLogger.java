/*
 * Error callback for the product-details history save; the received object is cast to Throwable
 * and logged under the shared click tag.
 */
package app.click;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProductErrorLogger implements Consumer {
    public static final ProductErrorLogger INSTANCE = new ProductErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
