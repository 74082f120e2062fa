package app.deals;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import w7.g_2;

/**
 * Logs errors from fetching coupons
 */
public final class CouponErrorLogger implements g_2 {

    public static final CouponErrorLogger INSTANCE = new CouponErrorLogger();

    public CouponErrorLogger() {
    }

    /**
     * Logs under the interactor's tag, the same one used for location fallback errors.
     */
    public final void logError(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.logException("FenmeLioCouponInteractor", "There was an error fetching coupons", it);
    }

    @Override
    public void accept(Object value) {
        logError((Throwable)value);
    }
}
