/*
 * Error callback for launching the yearly purchase; the received object is cast to Throwable and
 * logged under the shared click handler tag.
 */
package app.click;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class PurchaseErrorLogger implements Consumer {
    public static final PurchaseErrorLogger INSTANCE = new PurchaseErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
