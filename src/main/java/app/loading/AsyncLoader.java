/*
 * Loads data as rx Singles, either everything or one item by key.
 */
package app.loading;

import rx.Single;

public interface AsyncLoader {
    Single load();
    Single loadById(long pk);
}
