package app.storedetails;

import app.log.Logger;

import w7.g_2;

/**
 * Logs a failed store load under the StoreDetailsViewModel tag; the screen state is left
 * unchanged.
 */
public final class LoadErrorLogger implements g_2 {
    public static final LoadErrorLogger instance = new LoadErrorLogger();

    public final void logError(Throwable error) {
        Logger.logExceptionForTag("StoreDetailsViewModel", error);
    }

    @Override
    public void accept(Object error) {
        logError((Throwable) error);
    }
}
