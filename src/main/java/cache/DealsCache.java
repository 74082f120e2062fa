package cache;

import rx.Observable;
import rx.Single;

/**
 * Text kept under a key (a cache key or the url it was fetched from) together with the time it was
 * written; DealsPrefsCache keeps it in shared preferences.
 */
public interface DealsCache {

    void clearDeals(String key);

    Single<String> readDealsSingle(String key);

    void putDeals(String key, Object value);

    Observable<String> readDealsObservable(String key);

    String getCachedDeals(String key);
}
