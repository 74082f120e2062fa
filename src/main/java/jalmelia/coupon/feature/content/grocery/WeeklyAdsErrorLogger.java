/*
 * Logs errors from the GroceryViewModel subscription that emits start-clipping view states; after
 * one, that subscription emits no more.
 */
package jalmelia.coupon.feature.content.grocery;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class WeeklyAdsErrorLogger implements Consumer<Throwable> {
    public static final WeeklyAdsErrorLogger INSTANCE = new WeeklyAdsErrorLogger();

    @Override
    public void accept(Throwable throwable) {
        Logger.logException(throwable);
    }
}
