/*
 * One shared error consumer for the dynamic content load, recording each failure under a fixed tag
 * and message.
 */
package feature.dynamictab;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger instance = new ErrorLogger();

    public final void logError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Logger.recordError("DynamicTabViewModel", "There was an error loading dynamic feed data", error);
    }

    @Override
    public void accept(Object o) {
        // The cast expects Rx to deliver only Throwables here.
        logError((Throwable) o);
    }
}
