/*
 * Shared RxJava error consumer for the restaurant stream. Each failure becomes a breadcrumb
 * carrying its message under the view model's log tag, and nothing is rethrown.
 */
package groupon;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class RestaurantErrorLogger implements Consumer {
    public static final RestaurantErrorLogger INSTANCE = new RestaurantErrorLogger();

    public RestaurantErrorLogger() {
    }

    public final void logError(Throwable error) {
        Logger.recordBreadcrumb("GrouponDealsViewModel", "Error in restaurant feed subscription: " + error.getMessage());
    }

    @Override
    public void accept(Object obj) {
        logError((Throwable) obj);
    }
}
