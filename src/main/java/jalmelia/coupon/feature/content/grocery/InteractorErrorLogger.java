/*
 * Logs errors from the GroceryViewModel subscription that sends every controller state to
 * handleState, including exceptions thrown by handleState itself.
 */
package jalmelia.coupon.feature.content.grocery;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class InteractorErrorLogger implements Consumer<Throwable> {
    public static final InteractorErrorLogger INSTANCE = new InteractorErrorLogger();

    @Override
    public void accept(Throwable throwable) {
        Logger.logException(throwable);
    }
}
