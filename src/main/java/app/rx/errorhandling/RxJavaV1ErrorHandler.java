/*
 * RxJava 1 global error handler that logs UndeliverableException instances and passes every other
 * error to the base RxJavaErrorHandler behavior.
 */
package app.rx.errorhandling;

import app.log.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import rx.plugins.RxJavaErrorHandler;

public final class RxJavaV1ErrorHandler extends RxJavaErrorHandler {

    public void handleError(final Throwable e) {
        if (e instanceof UndeliverableException) {

            Logger.recordError("RxJavaV1ErrorHandler",
                    "UndeliverableException in RxJava1", e);
        } else {
            super.handleError(e);
        }
    }
}
