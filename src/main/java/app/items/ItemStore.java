package app.items;

import rx.Completable;

/**
 * Defines a contract for storing items. Extends {@link ItemSource} to provide
 * item observation.
 */
public interface ItemStore extends ItemSource {

    /**
     * Stores the given item.
     *
     * @param item The item to store.
     * @return a {@link Completable} for the store operation.
     */
    Completable store(Object item);
}
