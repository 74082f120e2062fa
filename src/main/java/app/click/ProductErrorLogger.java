package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Error callback for view recording in openProductDetails; casts its argument to Throwable.
 */
public final class ProductErrorLogger implements g_2 {
    public static final ProductErrorLogger INSTANCE = new ProductErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
