package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Error callback for view recording in openShopDeal; casts its argument to Throwable.
 */
public final class ShopDealErrorLogger implements g_2 {
    public static final ShopDealErrorLogger INSTANCE = new ShopDealErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
