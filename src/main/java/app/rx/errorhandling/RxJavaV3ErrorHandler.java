/*
 * RxJava 3 global error consumer. An UndeliverableException is only logged, while any other error
 * is handed to the current thread's uncaught exception handler.
 */
package app.rx.errorhandling;

import app.log.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class RxJavaV3ErrorHandler implements Consumer<Throwable> {

    public void handleError(final Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");

        if (e instanceof UndeliverableException) {
            Logger.recordError("RxJavaV3ErrorHandler",
                       "UndeliverableException in RxJava3", e);
        } else {
            final Thread thread = Thread.currentThread();
            // The lookup uses whatever thread is running this handler at the moment RxJava reports
            // the error.
            final Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                    thread.getUncaughtExceptionHandler();
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, e);
            }
        }
    }

    @Override
    public void accept(final Throwable t) { handleError(t); }
}
