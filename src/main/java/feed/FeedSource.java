package feed;

import app.ads.screen.AdScreen;

import io.reactivex.rxjava3.core.Observable;

/**
 * A pool of items (native ads) that a feed places among its own items. load() starts filling the
 * pool and returns the stream of its current contents; isAdSlot(index) asks the pool to grow so
 * that the item at index can be served, and tells whether it will be.
 */
public interface FeedSource {
    Observable load();

    boolean isAdSlot(int index);

    /** Makes the feed source of one screen. */
    interface FeedSourceFactory {
        FeedSource create(AdScreen screen);
    }

    /** The factory that the DI graph provides (AppComponent.getFeedSourceFactory()). */
    interface Factory extends FeedSourceFactory {
    }
}
