/*
 * Error callback for saving an opened restaurant to recent history; the received object is cast to
 * Throwable and logged under the shared click tag.
 */
package app.click;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class RestaurantErrorLogger implements Consumer {
    public static final RestaurantErrorLogger INSTANCE = new RestaurantErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
