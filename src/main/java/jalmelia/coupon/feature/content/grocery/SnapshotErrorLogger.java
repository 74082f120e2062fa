/*
 * Logs errors from the GroceryViewModel subscription that builds snapshots; after one, that
 * subscription sends no further snapshots to weeklyAdsSubject.
 */
package jalmelia.coupon.feature.content.grocery;

import app.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class SnapshotErrorLogger implements Consumer<Throwable> {
    public static final SnapshotErrorLogger INSTANCE = new SnapshotErrorLogger();

    @Override
    public void accept(Throwable throwable) {
        Logger.logException(throwable);
    }
}
