/*
 * Rx error consumer that logs a failed coupon fetch under the coupon interactor's log tag. The
 * shared INSTANCE is attached with doOnError, so logging does not stop the error from reaching the
 * next steps.
 */
package app.deals;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs errors from fetching coupons
 */
public final class CouponErrorLogger implements Consumer {

    public static final CouponErrorLogger INSTANCE = new CouponErrorLogger();

    public CouponErrorLogger() {
    }

    public final void logError(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.logException("FenmeLioCouponInteractor", "There was an error fetching coupons", it);
    }

    @Override
    public void accept(Object value) {
        logError((Throwable)value);
    }
}
