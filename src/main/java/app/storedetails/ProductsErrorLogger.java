/*
 * Logs a failed product page request under the StoreDetailsViewModel tag; loadProducts passes the
 * shared instance as its error consumer.
 */
package app.storedetails;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProductsErrorLogger implements Consumer {
    public static final ProductsErrorLogger instance = new ProductsErrorLogger();

    public final void logError(Throwable it) {
        Logger.logExceptionForTag("StoreDetailsViewModel", it);
    }

    @Override
    public void accept(Object it) {
        logError((Throwable) it);
    }
}
