package app.storedetails;

import app.log.Logger;

import w7.g_2;

/**
 * Logs a failed product page under the same tag as the other two loggers.
 */
public final class ProductsErrorLogger implements g_2 {
    public static final ProductsErrorLogger instance = new ProductsErrorLogger();

    public final void logError(Throwable it) {
        Logger.logExceptionForTag("StoreDetailsViewModel", it);
    }

    @Override
    public void accept(Object it) {
        logError((Throwable) it);
    }
}
