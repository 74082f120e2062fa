/*
 * Shared RxJava error consumer for the debounced search pipeline. It records each failure's
 * message as a breadcrumb under the view model's log tag and rethrows nothing.
 */
package groupon;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class SearchErrorLogger implements Consumer {
    public static final SearchErrorLogger INSTANCE = new SearchErrorLogger();

    public SearchErrorLogger() {
    }

    public final void logError(Throwable error) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error in search subscription: " + error.getMessage());
    }

    @Override
    public void accept(Object obj) {
        logError((Throwable) obj);
    }
}
