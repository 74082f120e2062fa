package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Logs purchase launch failures under the same tag as coupon click errors.
 */
public final class PurchaseErrorLogger implements g_2 {
    public static final PurchaseErrorLogger INSTANCE = new PurchaseErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
