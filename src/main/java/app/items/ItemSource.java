/*
 * Supplies items to callers as an untyped RxJava Observable stream.
 */
package app.items;

import rx.Observable;

public interface ItemSource {

    Observable observeItems();
}
