/*
 * Error callback for saving a Groupon deal to recent history; casts the error to Throwable and
 * logs it under the shared click tag.
 */
package app.click;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class GrouponErrorLogger implements Consumer {
    public static final GrouponErrorLogger INSTANCE = new GrouponErrorLogger();

    @Override
    public void accept(Object throwable) {
        Logger.logExceptionForTag("FenmeLioCouponClickHandler", (Throwable) throwable);
    }
}
