package app.storedetails;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed store load under the StoreDetailsViewModel tag; the view model then ends the
 * loading state.
 */
public final class LoadErrorLogger implements Consumer {
    public static final LoadErrorLogger instance = new LoadErrorLogger();

    public final void logError(Throwable error) {
        Logger.logExceptionForTag("StoreDetailsViewModel", error);
    }

    @Override
    public void accept(Object error) {
        logError((Throwable) error);
    }
}
