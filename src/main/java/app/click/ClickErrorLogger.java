/*
 * Error callback for saving a clicked coupon to recent history; casts each received object to
 * Throwable and logs it under the click handler tag.
 */
package app.click;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ClickErrorLogger implements Consumer {
    public static final ClickErrorLogger INSTANCE = new ClickErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
