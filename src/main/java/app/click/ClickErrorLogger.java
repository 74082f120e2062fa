package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Error callback for view recording in handleCouponClick; casts its argument to Throwable.
 */
public final class ClickErrorLogger implements g_2 {
    public static final ClickErrorLogger INSTANCE = new ClickErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
