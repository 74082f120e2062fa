/*
 * Shared RxJava error callback that passes each throwable it receives to Logger.logException;
 * accept casts its argument to Throwable first.
 */
package app.survey.global;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    public final void logError(Throwable throwable) {
        Logger.logException(throwable);
    }

    @Override
    public void accept(Object obj) {
        logError((Throwable) obj);
    }
}
