/*
 * Logs any error reaching the clipping-progress subscription in GroceryViewModel; once it runs,
 * that subscription has ended.
 */
package jalmelia.coupon.feature.content.grocery;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ClippingErrorLogger implements Consumer<Throwable> {
    public static final ClippingErrorLogger INSTANCE = new ClippingErrorLogger();

    @Override
    public void accept(Throwable throwable) {
        Logger.logException(throwable);
    }
}
