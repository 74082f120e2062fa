package app.storedetails;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed content load; the view model then clears the loading flags, since the success
 * handler never ran.
 */
public final class ContentErrorLogger implements Consumer {
    public static final ContentErrorLogger instance = new ContentErrorLogger();

    public final void logError(Throwable error) {
        Logger.logExceptionForTag("StoreDetailsViewModel", error);
    }

    @Override
    public void accept(Object error) {
        logError((Throwable) error);
    }
}
