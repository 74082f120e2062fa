package app.click;

import app.log.Logger;

import w7.g_2;

/**
 * Error callback for view recording in openGrouponDeal; casts its argument to Throwable.
 */
public final class GrouponErrorLogger implements g_2 {
    public static final GrouponErrorLogger INSTANCE = new GrouponErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
