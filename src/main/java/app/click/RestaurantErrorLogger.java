package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Error callback for view recording in openRestaurant; casts its argument to Throwable.
 */
public final class RestaurantErrorLogger implements g_2 {
    public static final RestaurantErrorLogger INSTANCE = new RestaurantErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
